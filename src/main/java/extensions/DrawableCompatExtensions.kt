package extensions

import android.content.Context
import android.graphics.drawable.Drawable

/** The drawable [id], vectors included. */
fun Context.getDrawableCompat(id: Int): Drawable? = uikit.getDrawableCompat(this, id)
