package fi4

import android.content.Context
import androidx.core.content.ContextCompat

/** Colours of resources. */
object DrawableUtils {
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
