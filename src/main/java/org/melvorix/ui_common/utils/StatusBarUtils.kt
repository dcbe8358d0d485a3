package org.melvorix.ui_common.utils

import android.content.Context
import android.util.TypedValue
import android.view.Window
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

object StatusBarUtils {

    /**
     * Colours the status bar with the theme colour [colorAttr], or [fallbackAttr] when the theme
     * has none; [lightIcons] puts light icons on it.
     */
    fun applyColor(window: Window, context: Context, @AttrRes colorAttr: Int, @AttrRes fallbackAttr: Int, lightIcons: Boolean) {
        val value = TypedValue()
        val theme = context.theme
        if (theme.resolveAttribute(colorAttr, value, true) || theme.resolveAttribute(fallbackAttr, value, true)) {
            window.statusBarColor = value.data
        }
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !lightIcons
    }
}

object WindowUtils {
    fun changeStatusBarColor(window: Window, context: Context, @AttrRes colorAttr: Int, @AttrRes fallbackAttr: Int, lightIcons: Boolean) =
        StatusBarUtils.applyColor(window, context, colorAttr, fallbackAttr, lightIcons)
}

/**
 * Colours the status bar with the colour resource [statusBarColorRes] and the navigation bar with
 * [navigationBarColor]; each light flag puts dark icons on its bar.
 */
fun applySystemBarsStyle(
    window: Window,
    context: Context,
    @ColorRes statusBarColorRes: Int,
    @ColorInt navigationBarColor: Int,
    lightStatusBar: Boolean,
    lightNavigationBar: Boolean,
) {
    window.statusBarColor = ContextCompat.getColor(context, statusBarColorRes)
    window.navigationBarColor = navigationBarColor
    WindowInsetsControllerCompat(window, window.decorView).apply {
        isAppearanceLightStatusBars = lightStatusBar
        isAppearanceLightNavigationBars = lightNavigationBar
    }
}

/** The system bars' style under the name some screens give it. */
object WindowStyleUtils {
    fun setWindowStyle(window: Window, context: Context, @ColorRes statusBarColorRes: Int, @ColorInt navigationBarColor: Int, lightStatusBar: Boolean, lightNavigationBar: Boolean) =
        applySystemBarsStyle(window, context, statusBarColorRes, navigationBarColor, lightStatusBar, lightNavigationBar)
}
