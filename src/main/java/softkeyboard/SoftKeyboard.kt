package softkeyboard

import android.app.Activity
import org.melvorix.ui_common.utils.AndroidUtilities

/** Hides the soft keyboard of the focused view. */
fun Activity.hideSoftKeyboard() = AndroidUtilities.hideSoftKeyboard(this, currentFocus)
