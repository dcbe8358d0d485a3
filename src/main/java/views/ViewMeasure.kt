package views

import android.view.View

/** Lays the view out at ([x], [y]) in its measured size. */
fun View.layoutAt(x: Int, y: Int) = layout(x, y, x + measuredWidth, y + measuredHeight)

/** Measures the view at exactly [width] x [height] pixels. */
fun View.measureExactly(width: Int, height: Int) = measure(
    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
)

/** Measures the view at the size its content wants. */
fun View.measureWrapContent() = measure(
    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
)
