/*
 * Hides or shows the soft keyboard through InputMethodManager. Every hide path ends in
 * View.hideKeyboard, which needs a view attached to a window for its token; the fragment, context
 * and activity forms only choose which view to use.
 */
package org.melvorix.ui_common.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun View.hideKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    manager?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Prefers the focused view inside the fragment, then the fragment's root view, then the activity's
 * focused view; when all are null nothing happens.
 */
fun Fragment.hideKeyboard() {
    (view?.findFocus() ?: view ?: activity?.currentFocus)?.hideKeyboard()
}

/** Hides the keyboard of the activity this context is (nothing for another context). */
fun Context.hideKeyboard() {
    (this as? Activity)?.let(KeyboardUtils::hideActivityKeyboard)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()

typealias KeyboardHelper = KeyboardUtils

object KeyboardUtils {
    fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()

    fun hideKeyboard(view: View) = view.hideKeyboard()

    fun showKeyboard(view: View) {
        // Focus is requested first so the keyboard's input goes to this view.
        view.requestFocus()
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideActivityKeyboard(activity: Activity) {
        (activity.currentFocus ?: activity.window?.decorView)?.hideKeyboard()
    }
}
