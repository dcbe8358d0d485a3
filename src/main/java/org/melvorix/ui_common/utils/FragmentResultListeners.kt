package org.melvorix.ui_common.utils

import androidx.fragment.app.Fragment

/** Listens for the value a result carries under its own request key (another name of [setResultListener]). */
inline fun <reified T> Fragment.onResult(requestKey: String, noinline listener: (T) -> Unit) =
    setResultListener(requestKey, listener)
