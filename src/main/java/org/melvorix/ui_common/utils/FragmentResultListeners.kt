package org.melvorix.ui_common.utils

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Listens for the results that dialogs shown in this fragment's child fragment manager post under [requestKey]. */
fun Fragment.observeFragmentResult(requestKey: String, action: (Bundle) -> Unit) {
    childFragmentManager.setFragmentResultListener(requestKey, this) { _, bundle -> action(bundle) }
}

/** As [observeFragmentResult], handing on the value the result carries under its request key. */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <T> Fragment.onResult(requestKey: String, action: (T) -> Unit) =
    observeFragmentResult(requestKey) { bundle -> action(bundle.get(requestKey) as T) }
