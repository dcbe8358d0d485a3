package dialogs

import androidx.fragment.app.Fragment

/** Runs [action] when the action dialog shown under [requestKey] answers with its first button. */
fun Fragment.setActionDialogResultListener(requestKey: String, action: () -> Unit) = FragmentResults.listen(this, requestKey, action)
