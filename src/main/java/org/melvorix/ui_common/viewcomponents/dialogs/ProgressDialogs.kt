package org.melvorix.ui_common.viewcomponents.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

/** A modal progress wheel over a screen, shown in and hidden from the screen's fragment manager. */
object ProgressDialogs {
    private const val TAG = "ProgressDialogs"
    private var pending: WeakReference<DialogFragment>? = null

    fun show(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null && !fragmentManager.isStateSaved) {
            ProgressDialogFragment().also { pending = WeakReference(it) }.show(fragmentManager, TAG)
        }
    }

    fun hide(fragmentManager: FragmentManager) {
        val dialog = fragmentManager.findFragmentByTag(TAG) as? DialogFragment
            ?: pending?.get()?.takeIf { it.fragmentManager === fragmentManager }
        dialog?.dismissAllowingStateLoss()
    }

    class ProgressDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
    }
}

typealias ProgressDialogManager = ProgressDialogs

/** The progress wheel that keeps the SwipeX cards from being swiped while a bet is placed. */
object DisableCardStackProgress {
    fun show(fragmentManager: FragmentManager) = ProgressDialogs.show(fragmentManager)

    fun dismiss(fragmentManager: FragmentManager) = ProgressDialogs.hide(fragmentManager)
}
typealias ProgressDialogHelper = ProgressDialogs
