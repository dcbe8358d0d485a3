/*
 * Shows the secret question form: a spinner filled by the presenter, an own-question field shown
 * only for the own entry, and an answer field. Every selection and keystroke goes to the
 * presenter, which replies with field errors and the save button's state. The fragment keeps items
 * in step with the spinner's adapter, so a selected position maps back to its item.
 */
package com.melvorix.security.sections.question.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.melvorix.security.databinding.FragmentSecretQuestionBinding
import com.melvorix.security.sections.securityRepository
import com.melvorix.security.sections.question.views.SecretQuestionView
import injection.fragmentRouter
import moxy.ktx.moxyPresenter
import navigation.OnBackPressedListener
import org.melvorix.domain.security.models.SecretQuestionItem
import org.melvorix.domain.security.models.TextCheckResult
import org.melvorix.ui_common.moxy.fragments.BaseSecurityFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import security.SecurityIds
import security.SecurityLayouts
import xj.StringResources

/** The older secret question screen: a question from the list (or the user's own) and its answer. */
class SecretQuestionFragment : BaseSecurityFragment(), SecretQuestionView, OnBackPressedListener {

    private val binding by viewBinding(FragmentSecretQuestionBinding::bind, SecurityIds.secretQuestionRoot)

    private val presenter by moxyPresenter {
        SecretQuestionPresenter(securityRepository(), fragmentRouter(this))
    }

    /** The spinner's entries: a prompt first, then the questions, then the own question. */
    private var items = listOf(SecretQuestionItem(NO_QUESTION, ""))

    override val layoutResId: Int get() = SecurityLayouts.fragment_secret_question
    override val toolbarTitleId: Int get() = StringResources.secret_question
    override val btnTextId: Int get() = StringResources.save

    override fun initViews() {
        setupToolbar(toolbarTitleId) { presenter.onBackPressed() }
        binding.questionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes items, so items must hold the same list the adapter was
                // built from; showItems sets both together.
                val item = items[position]
                // An item is known by its id alone: -1 is the prompt, 0 is the own question, and
                // any other id is a server question.
                binding.ownQuestionLayout.isVisible = item.id == OWN_QUESTION
                presenter.onQuestionSelected(item)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        // A null Editable is passed on as an empty string, so the presenter always gets text.
        binding.ownQuestionField.doAfterTextChanged { presenter.onOwnQuestionChanged(it?.toString().orEmpty()) }
        binding.answerField.doAfterTextChanged { presenter.onAnswerChanged(it?.toString().orEmpty()) }
        btnConfirm.setOnClickListener { presenter.onSaveClick() }
    }

    override fun onBackPressed(): Boolean {
        presenter.onBackPressed()
        return false
    }

    /**
     * Keeps only the prompt entry and appends the new list, so a repeated load replaces the
     * questions rather than adding to them.
     */
    override fun updateItems(list: List<SecretQuestionItem>) = showItems(listOf(items.first()) + list)

    /**
     * Appends to what is already shown. The presenter calls this right after updateItems, which
     * gives the order prompt, server questions, own entry.
     */
    override fun addOwnQuestion(list: List<SecretQuestionItem>) = showItems(items + list)

    private fun showItems(list: List<SecretQuestionItem>) {
        // items is replaced first, so positions from the new adapter always match it.
        items = list
        val texts = list.map {
            when (it.id) {
                // The prompt and own entries carry empty text, so their labels come from string
                // resources.
                NO_QUESTION -> getString(StringResources.secret_question_choose)
                OWN_QUESTION -> getString(StringResources.secret_question_own)
                else -> it.text
            }
        }
        binding.questionSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, texts)
    }

    override fun showAnswerQuestionsErrors(result: TextCheckResult) {
        // 0 means no error and clears the field's error; any other value is a string resource id.
        binding.ownQuestionLayout.error = result.questionError.takeIf { it != 0 }?.let { getString(it) }
        binding.answerLayout.error = result.answerError.takeIf { it != 0 }?.let { getString(it) }
    }

    override fun setActionButtonEnabled(enable: Boolean) {
        btnConfirm.isEnabled = enable
    }

    override fun clearAnswerField() {
        // Setting the text fires the doAfterTextChanged listener, so the presenter's answer is
        // reset to empty too.
        binding.answerField.text = null
    }

    /**
     * The presenter sends an empty message for failures that are not server errors, and these show
     * the generic request error text.
     */
    override fun showRequestError(message: String) =
        showDialog(message.ifEmpty { getString(StringResources.request_error) })

    override fun showExpiredTokenError(message: String) = showDialog(message)

    private fun showDialog(message: String) {
        // Shown as a warning with a single OK button and REQUEST_ERROR_KEY as its request key.
        DialogLauncher().showWithTag(
            DialogFields(
                title = getString(StringResources.secret_question),
                message = message,
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = REQUEST_ERROR_KEY,
                alertType = AlertType.WARNING,
            ),
            childFragmentManager,
        )
    }

    private companion object {
        /**
         * These ids must match the presenter's ids for the prompt and the own question.
         */
        const val NO_QUESTION = -1
        const val OWN_QUESTION = 0
        const val REQUEST_ERROR_KEY = "SECRET_QUESTION_ERROR_KEY"
    }
}
