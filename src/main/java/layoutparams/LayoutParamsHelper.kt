/*
 * Sets a ConstraintLayout child's constraints from ContentParams.
 */
package layoutparams

import androidx.constraintlayout.widget.ConstraintLayout
import contentparams.ContentParams

/** Constrains a start-screen part as its [ContentParams] say: centred across, placed along. */
object LayoutParamsHelper {
    fun apply(layoutParams: ConstraintLayout.LayoutParams, params: ContentParams) = with(layoutParams) {
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        // A null topToBottomOf ties the top to the parent instead. The next line does the same for
        // the bottom with bottomToTopOf.
        params.topToBottomOf?.let { topToBottom = it } ?: run { topToTop = ConstraintLayout.LayoutParams.PARENT_ID }
        params.bottomToTopOf?.let { bottomToTop = it } ?: run { bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID }
        // Bias only takes effect when both vertical ends are constrained, which the two lines
        // above ensure.
        verticalBias = params.verticalBias
    }
}
