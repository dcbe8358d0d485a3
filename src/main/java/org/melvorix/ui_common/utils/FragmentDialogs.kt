package org.melvorix.ui_common.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Shows [dialog] over this screen (in its child fragment manager), tagged with its class name. */
fun Fragment.showDialog(dialog: DialogFragment) = dialog.showDialog(childFragmentManager)

fun DialogFragment.showDialog(fragmentManager: FragmentManager) {
    show(fragmentManager, this::class.java.simpleName)
}

/** Shows [dialog] in [fragmentManager], tagged with its class name. */
@JvmName("showDialogIn")
fun showDialog(dialog: DialogFragment, fragmentManager: FragmentManager) = dialog.showDialog(fragmentManager)
