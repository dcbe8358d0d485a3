package org.melvorix.ui_common.utils

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/** Hears [requestKey]'s results of the dialogs this fragment shows (its child fragments). */
fun Fragment.onFragmentResult(requestKey: String, listener: (String, Bundle) -> Unit) =
    childFragmentManager.setFragmentResultListener(requestKey, this, listener)

fun View.updatePadding(bottom: Int) = applyPadding(bottom = bottom)

/** Moves the view's content by the given insets (its padding). */
fun View.updateSpacing(top: Int) = applyPadding(top = top)
