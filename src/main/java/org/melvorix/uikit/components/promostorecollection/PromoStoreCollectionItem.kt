/*
 * Shows one promo store collection cell: a picture with a counter on it, an optional label over a
 * gradient, or a shimmer in their place. setModel is the main entry point. For an item model it
 * loads the picture and sets the label and count, then switches the shimmer on or off depending on
 * whether the model is the shimmer type. The counter is driven through CounterHelper, which is
 * bound to the picture view and reads its styled attributes once, during construction.
 */
package org.melvorix.uikit.components.promostorecollection

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import bindings.PromoStoreCollectionItemBinding
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.components.counter.CounterHelper
import org.melvorix.uikit.utils.hideShimmer
import org.melvorix.uikit.utils.showShimmer
import org.melvorix.uikit.models.PictureSource

class PromoStoreCollectionItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = PromoStoreCollectionItemBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Built on first access, which happens in the init block, so the attributes are applied before
     * any setCount call.
     */
    private val counterHelper by lazy {
        CounterHelper(
            binding.uikitBannerPictureImageView,
        )
    }

    init {
        counterHelper.applyAttributes(attrs, defStyle)
    }

    fun setShimmerVisible(visible: Boolean) {
        // Shimmer and content never show together: true hides the picture, gradient and label, and
        // false shows all three, the gradient only when the label has text.
        binding.uikitBannerPictureImageView.isGone = visible
        binding.uikitBannerGradientView.isGone = visible || binding.uikitBannerLabelTextView.text.isEmpty()
        binding.uikitBannerLabelTextView.isGone = visible

        with(binding.uiKitBannerShimmerView) {
            isVisible = visible
            if (visible) {
                // Clears the counter so that a count from an earlier model does not stay under the
                // shimmer.
                setCount(0, "")
                showShimmer(this@PromoStoreCollectionItem)
            } else {
                hideShimmer(this@PromoStoreCollectionItem)
            }
        }
    }

    fun setCount(count: Int, unit: String) {
        counterHelper.setCountWithUnit(count, unit)
    }

    fun setLabel(label: String) {
        with(binding) {
            uikitBannerLabelTextView.text = label
            uikitBannerGradientView.isVisible = label.isNotEmpty()
        }
    }

    internal fun setModel(model: PromoStoreCollectionModel, placeholder: PictureSource) {
        // Any other model leaves the picture, label and count as they were, and only the shimmer
        // is toggled below.
        if (model is PromoStoreCollectionItemModel) {
            with(model) {
                setPicture(
                    picture = picture,
                    placeholder = placeholder,
                    onLoaded = onLoaded,
                    onError = onError
                )
                setLabel(label)
                setCount(count, unit)
            }
        }
        // Runs last, so the shimmer state decides in the end which content views are visible.
        setShimmerVisible(model is PromoStoreCollectionSimmerItemImpl)
    }

    fun setPicture(
        picture: PictureSource,
        placeholder: PictureSource,
        onLoaded: (Drawable, PromoStoreCollectionItem) -> Boolean = { _, _ -> false },
        onError: (GlideException?) -> Boolean = { false }
    ) {
        binding.uikitBannerPictureImageView.loadPicture(
            picture = picture,
            placeholder = placeholder,
            onLoaded = { onLoaded(it, this) },
            onError = onError
        )
    }
}
