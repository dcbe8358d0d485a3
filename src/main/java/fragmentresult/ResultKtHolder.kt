package fragmentresult

import androidx.fragment.app.Fragment
import dialogs.FragmentResults

/** The first (OK) button of an alert the fragment shows under [requestKey], as [FragmentResults] listens. */
object ResultKtHolder {
    fun setFragmentResultListener(fragment: Fragment, requestKey: String, listener: () -> Unit) =
        FragmentResults.onFirstButtonClick(fragment, requestKey, listener)
}
