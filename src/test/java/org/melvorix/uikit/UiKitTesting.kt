package org.melvorix.uikit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import uikit.R

/** The application under the app theme, as the screens inflate components. */
fun themedContext(): Context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

/** XML attributes of a component: attr id to its value as written in a layout. */
fun attrs(vararg values: Pair<Int, String>): AttributeSet =
    Robolectric.buildAttributeSet().apply { values.forEach { addAttribute(it.first, it.second) } }.build()
