package imaging

/**
 * A transformation GlideUtils applies to a loaded picture.
 */
sealed interface ImageTransformation {
    data object CenterCrop : ImageTransformation

    data object CircleCrop : ImageTransformation

    data class RoundedCorners(val radiusPx: Int) : ImageTransformation
}
