package org.melvorix.ui_common.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows the dialog unless one of its class is already shown or the manager's state is saved. */
fun DialogFragment.showSafely(fragmentManager: FragmentManager) {
    val tag = javaClass.name
    if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(tag) != null) return
    show(fragmentManager, tag)
}

/** The text, or "" for none. */
fun CharSequence?.toStringOrEmpty(): String = this?.toString().orEmpty()
