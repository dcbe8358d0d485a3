package oz0

import android.view.View

/** Places children and drawn parts of a custom view by left-to-right bounds, mirrored when the view is right-to-left. */
object LayoutPositioner {

    /** Hands [block] the bounds, mirrored in a right-to-left [view]. */
    fun layoutWithBackground(view: View, left: Int, top: Int, right: Int, bottom: Int, block: (Int, Int, Int, Int) -> Unit) {
        if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            block(view.width - right, top, view.width - left, bottom)
        } else {
            block(left, top, right, bottom)
        }
    }

    /** Lays [child] out in [parent] at the bounds, mirrored in a right-to-left parent. */
    fun layoutChild(child: View, parent: View, left: Int, top: Int, right: Int, bottom: Int) =
        layoutWithBackground(parent, left, top, right, bottom) { l, t, r, b -> child.layout(l, t, r, b) }

    /** Lays [child] out at ([x], [y]) in its measured size, mirrored in a right-to-left parent. */
    fun layoutChild(child: View, parent: View, x: Int, y: Int) =
        layoutChild(child, parent, x, y, x + child.measuredWidth, y + child.measuredHeight)

    /** Hands [block] the bounds, mirrored across [parentWidth] in a right-to-left [view]. */
    fun layoutBounds(view: View, parentWidth: Int, left: Int, top: Int, right: Int, bottom: Int, block: (Int, Int, Int, Int) -> Unit) {
        if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) block(parentWidth - right, top, parentWidth - left, bottom) else block(left, top, right, bottom)
    }
}
