/*
 * Stand-in for the captcha module's dialog (not the real one): shows the task with a field for
 * the answer and hands the answer, or the cancel, back as a fragment result.
 */
package captcha

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import javax.inject.Inject

class CaptchaDialogDelegate @Inject constructor() {

    fun show(fragment: Fragment, requestKey: String, userActionRequired: CaptchaResult.UserActionRequired, title: String) {
        CaptchaStandInDialog().apply {
            arguments = bundleOf(KEY to requestKey, TASK to userActionRequired.task, TITLE to title)
        }.show(fragment.childFragmentManager, requestKey)
    }

    fun listen(fragment: Fragment, requestKey: String, onCancel: () -> Unit, onResult: (UserActionCaptcha) -> Unit) {
        fragment.childFragmentManager.setFragmentResultListener(requestKey, fragment) { _, bundle ->
            val answer = bundle.getSerializable(ANSWER) as? UserActionCaptcha
            if (answer == null) onCancel() else onResult(answer)
        }
    }

    fun showCaptchaDialog(fragment: Fragment, requestKey: String, userActionRequired: CaptchaResult.UserActionRequired, title: String) =
        show(fragment, requestKey, userActionRequired, title)

    fun showCaptcha(fragment: Fragment, requestKey: String, userActionRequired: CaptchaResult.UserActionRequired, title: String) =
        show(fragment, requestKey, userActionRequired, title)

    fun showDialog(fragment: Fragment, requestKey: String, userActionRequired: CaptchaResult.UserActionRequired, title: String) =
        show(fragment, requestKey, userActionRequired, title)

    fun setListeners(fragment: Fragment, requestKey: String, onCancel: () -> Unit, onResult: (UserActionCaptcha) -> Unit) =
        listen(fragment, requestKey, onCancel, onResult)

    fun registerCaptchaListener(fragment: Fragment, requestKey: String, onCancel: () -> Unit, onResult: (UserActionCaptcha) -> Unit) =
        listen(fragment, requestKey, onCancel, onResult)

    fun registerCaptchaListeners(fragment: Fragment, requestKey: String, onCancel: () -> Unit, onResult: (UserActionCaptcha) -> Unit) =
        listen(fragment, requestKey, onCancel, onResult)

    fun registerListeners(fragment: Fragment, requestKey: String, onDismissResultFactoryToDialog: () -> Unit, onVerifyCallback: (UserActionCaptcha) -> Unit) =
        listen(fragment, requestKey, onDismissResultFactoryToDialog, onVerifyCallback)

    fun setCaptchaDialogListener(fragment: Fragment, requestKey: String, onCancel: () -> Unit, onResult: (UserActionCaptcha) -> Unit) =
        listen(fragment, requestKey, onCancel, onResult)

    fun setResultListener(fragment: Fragment, requestKey: String, onCaptchaCanceled: () -> Unit, validateFun: (UserActionCaptcha) -> Unit) =
        listen(fragment, requestKey, onCaptchaCanceled, validateFun)

    fun setCaptchaResultListener(fragment: Fragment, requestKey: String, onCancel: () -> Unit, onResult: (UserActionCaptcha) -> Unit) =
        listen(fragment, requestKey, onCancel, onResult)

    class CaptchaStandInDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            val field = EditText(requireContext())
            return AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(TASK))
                .setView(field)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    send(UserActionCaptcha(args.getString(TASK).orEmpty(), field.text.toString()))
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> send(null) }
                .create()
        }

        private fun send(answer: UserActionCaptcha?) {
            parentFragmentManager.setFragmentResult(requireArguments().getString(KEY).orEmpty(), bundleOf(ANSWER to answer))
        }
    }

    private companion object {
        const val KEY = "KEY"
        const val TASK = "TASK"
        const val TITLE = "TITLE"
        const val ANSWER = "ANSWER"
    }
}
