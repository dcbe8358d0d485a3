package org.melvorix.uikit.utils

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.button.MaterialButton

/**
 * The nearest CoordinatorLayout above (or at) this view, else the window's content frame, else
 * the last FrameLayout met on the way up: the parent a bottom bar can be shown in.
 */
fun View.findSuitableParent(): ViewGroup? {
    var view: View? = this
    var fallback: ViewGroup? = null
    while (view != null) {
        if (view is CoordinatorLayout) return view
        if (view is FrameLayout) {
            if (view.id == android.R.id.content) return view
            fallback = view
        }
        view = view.parent as? View
    }
    return fallback
}

fun View.setBackgroundTint(tint: ColorStateList?) {
    ViewCompat.setBackgroundTintList(this, tint)
}

fun TextView.setTextStyle(styleRes: Int) {
    TextViewCompat.setTextAppearance(this, styleRes)
}

fun TextView.applyTextAppearance(styleRes: Int) {
    TextViewCompat.setTextAppearance(this, styleRes)
}

/**
 * Applies the colours, stroke and corners a button style sets; a view's own style cannot be
 * swapped after inflation.
 */
fun MaterialButton.setButtonStyle(styleRes: Int) {
    val attrs = intArrayOf(
        com.google.android.material.R.attr.backgroundTint,
        android.R.attr.textColor,
        com.google.android.material.R.attr.strokeColor,
        com.google.android.material.R.attr.strokeWidth,
        com.google.android.material.R.attr.cornerRadius,
    )
    val sorted = attrs.sortedArray()
    val a = context.obtainStyledAttributes(styleRes, sorted)
    fun idx(attr: Int) = sorted.indexOf(attr)
    a.getColorStateList(idx(attrs[0]))?.let { backgroundTintList = it }
    a.getColorStateList(idx(attrs[1]))?.let { setTextColor(it) }
    a.getColorStateList(idx(attrs[2]))?.let { strokeColor = it }
    if (a.hasValue(idx(attrs[3]))) strokeWidth = a.getDimensionPixelSize(idx(attrs[3]), 0)
    if (a.hasValue(idx(attrs[4]))) cornerRadius = a.getDimensionPixelSize(idx(attrs[4]), 0)
    a.recycle()
}
