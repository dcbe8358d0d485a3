package org.melvorix.ui_common.viewcomponents.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.WeakHashMap

/** A progress dialog over a screen while it waits; one per fragment manager. */
object LoadingDialogs {
    private const val TAG = "LoadingDialog"
    private val wanted = WeakHashMap<FragmentManager, Boolean>()

    fun show(fragmentManager: FragmentManager) {
        wanted[fragmentManager] = true
        if (fragmentManager.findFragmentByTag(TAG) == null && !fragmentManager.isStateSaved) {
            LoadingDialog().show(fragmentManager, TAG)
        }
    }

    fun dismiss(fragmentManager: FragmentManager) {
        wanted[fragmentManager] = false
        (fragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /** Shown while its manager still wants it (a dismiss may come before the dialog is added). */
    class LoadingDialog : DialogFragment() {
        init {
            isCancelable = false
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { addView(ProgressBar(inflater.context)) }

        override fun onStart() {
            super.onStart()
            if (wanted[parentFragmentManager] != true) dismissAllowingStateLoss()
        }
    }
}
