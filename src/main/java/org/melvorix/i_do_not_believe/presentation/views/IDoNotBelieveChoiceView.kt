/*
 * Shows a question with two card buttons, believe and not believe, and reports the chosen option
 * through a callback. Each button carries its choice as its view tag, and a click reads that tag
 * back and passes it to userChoiceClick. setSelectedType dims every button except the chosen one,
 * and null clears the dimming. The button list stays empty until initView runs, so setEnabled and
 * selection calls before that affect no buttons.
 */
package org.melvorix.i_do_not_believe.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import org.melvorix.core.presentation.views.cards.LuckyCardButton
import org.melvorix.i_do_not_believe.data.models.IDoNotBelieveUserChoice
import u32.IDoNotBelieveChoiceBinding
import xj.ColorRes
import xj.StringResources

class IDoNotBelieveChoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: IDoNotBelieveChoiceBinding = IDoNotBelieveChoiceBinding.inflate(LayoutInflater.from(context), this, true)
    private var selectedChoice: IDoNotBelieveUserChoice? = null
    /**
     * setupButtons fills this list, and every later bulk operation goes through it.
     */
    private var buttons = mutableListOf<LuckyCardButton>()
    var userChoiceClick: (choice: IDoNotBelieveUserChoice) -> Unit = {}

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        buttons.forEach { it.isEnabled = enabled }
    }

    fun initView() {
        setupButtons()
    }

    /**
     * The first value goes to believe and the last to not believe, so [1.5, 2.3] shows "1.5" and
     * "2.3". An empty list throws NoSuchElementException, and a one-element list shows the same
     * value on both buttons.
     */
    fun setCoefficient(coefficients: List<Double>) {
        binding.believe.text = coefficients.first().toString()
        binding.notBelieve.text = coefficients.last().toString()
    }

    fun setupButtons() {

        buttons.add(binding.believe)
        buttons.add(binding.notBelieve)

        binding.believe.setTextAndIconText(context.getString(StringResources.believe), context.getString(StringResources.believe), ColorRes.red)
        binding.notBelieve.setTextAndIconText(
            binding.notBelieve.context.getString(StringResources.not_believe),
            binding.notBelieve.context.getString(StringResources.not_believe),
            ColorRes.red
        )

        // These tags are the only link between a button and its choice, and onButtonClick depends
        // on them.
        binding.notBelieve.tag = IDoNotBelieveUserChoice.NOT_BELIEVE
        binding.believe.tag = IDoNotBelieveUserChoice.BELIEVE

        buttons.forEach {
            it.setOnClickListener { button ->
                onButtonClick(button)
            }
        }
    }

    private fun onButtonClick(view: View) {
        // The cast holds because setupButtons gives every clickable button an
        // IDoNotBelieveUserChoice tag.
        val choice: IDoNotBelieveUserChoice = view.tag as IDoNotBelieveUserChoice
        userChoiceClick.invoke(choice)
    }

    fun setQuestion(questionText: String) {
        binding.question.text = questionText
    }

    fun setSelectedType(selectedType: IDoNotBelieveUserChoice?) {
        // Selecting BELIEVE dims only the not-believe button, because its tag differs from the
        // selection.
        when (selectedType) {
            null -> {
                clearSelection()
                binding.question.visibility = View.VISIBLE
            }

            else -> {
                selectedChoice = selectedType
                buttons.forEach { button ->
                    button.setBlackout(selectedType != button.tag)
                }
            }
        }
    }

    /**
     * Only the dimming is undone here, and selectedChoice keeps its last value.
     */
    fun clearSelection() {
        binding.question.visibility = View.VISIBLE
        buttons.forEach {
            it.setBlackout(false)
        }
    }
}
