package oz0

import android.view.View
import views.measureExactly
import views.measureWrapContent

/** Measures the children of a custom view. */
object MeasureHelper {
    fun measureChild(child: View) = child.measureWrapContent()

    fun measureChildExactly(child: View, width: Int, height: Int) = child.measureExactly(width, height)
}
