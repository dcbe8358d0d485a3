package org.melvorix.ui_common.fragment

import androidx.fragment.app.Fragment

/** The key under which a web page screen reports to the screen that opened it that it closed. */
const val WEB_PAGE_RESULT_KEY = "WEB_PAGE_RESULT_KEY"

/** Runs [onResult] when a web page opened from this screen reports back, only while the screen's view lives. */
fun Fragment.createSafeWebPageResultListener(onResult: () -> Unit) {
    parentFragmentManager.setFragmentResultListener(WEB_PAGE_RESULT_KEY, viewLifecycleOwner) { _, _ -> onResult() }
}
