package il4

import android.content.res.TypedArray
import android.graphics.Canvas

/**
 * One part of a custom-drawn component (background, texts, icon, badges): it reads its own
 * attributes, follows the view's drawable state and draws itself.
 */
interface ComponentDelegate {

    fun applyAttributes(typedArray: TypedArray) = Unit

    fun onStateChanged(state: IntArray) = Unit

    fun draw(canvas: Canvas) = Unit
}
