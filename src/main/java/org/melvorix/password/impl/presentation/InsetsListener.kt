package org.melvorix.password.impl.presentation

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import org.melvorix.ui_common.utils.applyInsets

/**
 * Keeps the [owner]'s view below the status bar and above the keyboard (the keyboard's height over the
 * navigation bar); [consume] stops the insets there.
 */
class InsetsListener(private val consume: Boolean, private val owner: Fragment) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val keyboard = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        } else {
            0
        }
        owner.view?.applyInsets(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, bottom = keyboard)
        return if (consume) WindowInsetsCompat.CONSUMED else insets
    }
}
