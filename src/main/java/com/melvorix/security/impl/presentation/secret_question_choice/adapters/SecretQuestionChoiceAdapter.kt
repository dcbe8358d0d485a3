/*
 * Shows each SecretQuestionUiModel as a checkable row whose text and checked state come from the
 * item, and reports taps through the callback given to the constructor.
 */
package com.melvorix.security.impl.presentation.secret_question_choice.adapters

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.security.databinding.SecretQuestionChoiceItemBinding
import com.melvorix.security.impl.presentation.secret_question.models.SecretQuestionUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** The secret questions to choose from; a tap picks one. */
class SecretQuestionChoiceAdapter(onClick: (SecretQuestionUiModel) -> Unit) : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<SecretQuestionUiModel, AdapterItem, SecretQuestionChoiceItemBinding>(
                { inflater, parent -> SecretQuestionChoiceItemBinding.inflate(inflater, parent, false) }
            ) {
                // The listener is set once per view holder and reads item at tap time, so it
                // reports whichever model the row shows then.
                binding.question.setOnClickListener { onClick(item) }
                bind {
                    binding.question.text = item.text
                    binding.question.isChecked = item.selected
                }
            }
        )
    }
}
