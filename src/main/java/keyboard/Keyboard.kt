package keyboard

import android.app.Activity
import softkeyboard.hideSoftKeyboard

/** Hides the soft keyboard of the focused view. */
fun Activity.hideKeyboard() = hideSoftKeyboard()
