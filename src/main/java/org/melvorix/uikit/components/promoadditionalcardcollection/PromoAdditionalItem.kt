/*
 * Draws one promo card: a picture, a gradient, a label and a shimmer view, all inflated into this
 * ConstraintLayout. setModel is the full bind. For a real model it loads the picture and sets the
 * label, and on every call it switches the loading state so that a shimmer entry hides the content
 * and runs the shimmer. The adapter also calls setPicture and setLabel on their own for partial
 * updates, and those updates leave the loading state unchanged.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.load.engine.GlideException
import databinding.PromoAdditionalItemBinding
import org.melvorix.uikit.utils.hideShimmer
import org.melvorix.uikit.utils.showShimmer
import org.melvorix.uikit.models.PictureSource

class PromoAdditionalItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = PromoAdditionalItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Loading and content are mutually exclusive: the picture, gradient and label are gone exactly
     * when the shimmer view is visible.
     */
    private fun setLoading(loading: Boolean) = with(binding) {
        uikitBannerPictureImageView.isGone = loading
        uikitBannerGradientView.isGone = loading
        uikitBannerLabelTextView.isGone = loading
        uiKitBannerShimmerView.isVisible = loading

        if (loading) {
            showShimmer(this@PromoAdditionalItem)
        } else {
            hideShimmer(this@PromoAdditionalItem)
        }
    }

    internal fun setLabel(label: String) = with(binding) {
        uikitBannerLabelTextView.text = label
        // The gradient is shown only when there is label text to sit behind.
        uikitBannerGradientView.isVisible = label.isNotEmpty()
    }

    internal fun setModel(model: PromoAdditionalListItem, placeholder: PictureSource) {
        if (model is PromoAdditionalItemModel) {
            setPicture(
                picture = model.picture,
                placeholder = placeholder,
                onLoaded = model.onLoaded,
                onError = model.onError,
            )
            setLabel(model.label)
        }
        // This runs for every model, so a recycled view that last showed a shimmer switches back
        // to content, and the reverse.
        setLoading(model is PromoAdditionalShimmerItem)
    }

    internal fun setPicture(
        picture: PictureSource,
        placeholder: PictureSource,
        onLoaded: (Drawable, PromoAdditionalItem) -> Boolean = { _, _ -> false },
        onError: (GlideException?) -> Boolean = { false },
    ) {

        // The caller's onLoaded is wrapped so that it also receives this card along with the
        // loaded drawable. When no callbacks are given, both default to returning false.
        with(binding.uikitBannerPictureImageView) {
            binding.uikitBannerPictureImageView.loadPicture(
                picture = picture,
                placeholder = placeholder,
                onLoaded = { drawable ->
                    onLoaded(drawable, this@PromoAdditionalItem)
                },
                onError = onError,
            )
        }
    }
}
