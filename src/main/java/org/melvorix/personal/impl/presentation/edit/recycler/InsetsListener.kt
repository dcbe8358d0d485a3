/*
 * On each window-insets dispatch, reports IME visibility to the fragment's view model, then pads
 * the fragment's root view: top by the status-bar inset, bottom by the fragment's own calculation
 * from the same insets.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import org.melvorix.ui_common.utils.applyPadding

class InsetsListener(
    private val consumeInsets: Boolean,
    private val fragment: RecyclerProfileEditFragment
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val isKeyboardOpened = insets.isVisible(WindowInsetsCompat.Type.ime())

        fragment.viewModel.onKeyboardVisibilityChanged(isKeyboardOpened)
        // Left and right paddings keep their defaults
        fragment.requireView().applyPadding(
            top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
            bottom = fragment.calculateBottomPadding(insets),
        )

        // CONSUMED stops further dispatch; otherwise the same insets continue to child views.
        return if (consumeInsets) {
            WindowInsetsCompat.CONSUMED
        } else {
            insets
        }
    }
}
