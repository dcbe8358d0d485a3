package org.melvorix.ui_common.viewcomponents.dialogs

import androidx.fragment.app.FragmentManager

/** The progress a quick bet shows over the make-bet sheet, and the sheet's sums after it. */
object MakeBetDialogHelper {
    fun hideMakeBetProgress(fragmentManager: FragmentManager) = ProgressDialogs.hide(fragmentManager)

    /** The sheet takes its sum as typed each time: no preset sums to put back. */
    fun resetBetSums(fragmentManager: FragmentManager) = Unit
}
