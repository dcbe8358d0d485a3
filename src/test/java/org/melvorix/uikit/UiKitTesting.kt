package org.melvorix.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import uikit.R

/** The application under the app theme, as the screens inflate components. */
fun themedContext(): Context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

/** XML attributes of a component: attr id to its value as written in a layout. */
fun attrs(vararg values: Pair<Int, String>): AttributeSet =
    Robolectric.buildAttributeSet().apply { values.forEach { addAttribute(it.first, it.second) } }.build()

/** Measures and lays the view out at this size (a list then binds its rows). */
fun <V : View> V.laidOut(width: Int, height: Int): V = apply {
    ShadowLooper.idleMainLooper()
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    ShadowLooper.idleMainLooper()
    layout(0, 0, width, height)
}
