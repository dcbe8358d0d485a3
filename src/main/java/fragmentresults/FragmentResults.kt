package fragmentresults

import androidx.fragment.app.Fragment
import dialogs.FragmentResults

/** Runs [action] when the alert shown in this screen under [requestKey] is confirmed. */
fun Fragment.setResultListener(requestKey: String, action: () -> Unit) = FragmentResults.setResultListener(this, requestKey, action)
