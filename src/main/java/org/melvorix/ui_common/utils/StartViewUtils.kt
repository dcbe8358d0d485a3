package org.melvorix.ui_common.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

object ToastUtils {
    fun show(context: Context, @StringRes message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

/** Takes the focus from the view that has it. */
fun Fragment.clearFocus() {
    activity?.currentFocus?.clearFocus()
}
