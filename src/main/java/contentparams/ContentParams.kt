package contentparams

import androidx.annotation.DimenRes
import androidx.annotation.IdRes

/**
 * Where a part of the start screen goes in its ConstraintLayout: its id, size ([DEFAULT_SIZE] =
 * the part's own), margins (dimension resources) and the ids it is constrained to (0 = parent).
 */
data class ContentParams(
    @IdRes val id: Int,
    val width: Int = DEFAULT_SIZE,
    val height: Int = DEFAULT_SIZE,
    @DimenRes val marginLeft: Int,
    @DimenRes val marginTop: Int,
    @DimenRes val marginRight: Int,
    @DimenRes val marginBottom: Int,
    @IdRes val topToBottomOf: Int? = null,
    @IdRes val bottomToTopOf: Int? = null,
    val verticalBias: Float = 0.5f,
    val visible: Boolean = true,
) {
    companion object {
        const val DEFAULT_SIZE = -321
    }
}
