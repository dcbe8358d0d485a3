package uikit

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

/** The drawable [id], vectors included. */
fun getDrawableCompat(context: Context, id: Int): Drawable? = AppCompatResources.getDrawable(context, id)
