/*
 * Context extensions that resolve color and drawable resource IDs through ContextCompat for the
 * receiving context.
 */
package context.ext

import android.content.Context
import androidx.core.content.ContextCompat

fun Context.contextColor(colorId: Int) = ContextCompat.getColor(this, colorId)
fun Context.contextDrawable(drawableId: Int) = ContextCompat.getDrawable(this, drawableId)
