package org.melvorix.client1.features.main

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Keeps the screen clear of the status bar, and of the navigation bar when [padBottom]. */
class ScreenInsetsListener(private val padBottom: Boolean) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(top = bars.top, bottom = if (padBottom) bars.bottom else view.paddingBottom)
        return insets
    }
}
