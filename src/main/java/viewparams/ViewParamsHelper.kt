package viewparams

import android.view.View
import androidx.core.view.isVisible
import contentparams.ContentParams

/** Shows or hides a start-screen part as its [ContentParams] say. */
object ViewParamsHelper {
    fun apply(view: View, params: ContentParams) {
        view.isVisible = params.visible
    }
}
