/*
 * A frame that holds one partner image in a ConstraintLayout parent and is sized from its own
 * measurements. Before the first draw, it sets the image width to PARTNER_WIDTH_RATIO of the
 * frame's width, limited to DimenRes.size_448. setContainerLayoutParams builds constraint params
 * from a ContentParams, where the marker sizes take the frame's current width or height.
 * setContent loads a drawable only when the id is non-zero and new and records it in currentRes,
 * which SavedState writes and reads so the image comes back after recreation.
 */
package org.melvorix.app_start.impl.presentation.view.content.partner

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import contentparams.ContentParams
import databinding.AppStartPartnerBinding
import layoutparams.LayoutParamsHelper
import uires.DimenRes
import viewparams.ViewParamsHelper

internal class AppStartPartnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = AppStartPartnerBinding.inflate(LayoutInflater.from(context), this)
    private var currentRes = 0

    init {
        val root = binding.root
        // doOnPreDraw runs its block only once, at the next pre-draw, so later changes to the
        // frame's size do not resize the image.
        root.doOnPreDraw {
            // Partner image takes a share of this view's width, capped at size_448
            val partnerImage = binding.partnerImage
            val layoutParams = partnerImage.layoutParams
            // The local width is the product and shadows the view's width; for example, a 500 px
            // frame gives 400, and toInt truncates any fraction.
            val width = (width * PARTNER_WIDTH_RATIO).toInt()
            val maxWidth = resources.getDimensionPixelSize(DimenRes.size_448)
            layoutParams.width = if (width > maxWidth) maxWidth else width
            partnerImage.layoutParams = layoutParams
        }
    }

    // -321 means the current width of the view is used
    @Dimension
    private fun resolveWidth(@Dimension width: Int): Int {
        return if (width == -321) {
            // Until the frame has been laid out, getWidth returns 0, so the marker then yields a
            // zero width.
            getWidth()
        } else {
            width
        }
    }

    // -321 means the current height of the view is used
    @Dimension
    private fun resolveHeight(@Dimension height: Int): Int {
        return if (height == -321) {
            // Like the width, this returns 0 until the frame has been laid out.
            getHeight()
        } else {
            height
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Restoring goes through setContent, so a saved 0 is ignored and currentRes is set
            // again from the restored id.
            setContent(state.partnerRes)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(
            superState = super.onSaveInstanceState(),
            partnerRes = currentRes
        )
    }

    fun setContainerLayoutParams(params: ContentParams) {
        // Setting the id from params lets the framework save and restore this view's state under
        // that id.
        id = params.id
        val layoutParams = ConstraintLayout.LayoutParams(
            resolveWidth(params.width),
            resolveHeight(params.height)
        ).apply {
            LayoutParamsHelper.apply(this, params)
        }

        ViewParamsHelper.apply(this, params)

        // The margin fields are dimension resource ids converted to pixels, and a missing resource
        // makes getDimensionPixelSize throw.
        layoutParams.setMargins(
            resources.getDimensionPixelSize(params.marginLeft),
            resources.getDimensionPixelSize(params.marginTop),
            resources.getDimensionPixelSize(params.marginRight),
            resources.getDimensionPixelSize(params.marginBottom),
        )
        this.layoutParams = layoutParams
    }

    fun setContent(@DrawableRes imageRes: Int) {
        // An equal id is skipped, so calling again with the same image does not load the drawable
        // a second time.
        if (imageRes != 0 && currentRes != imageRes) {
            currentRes = imageRes

            val drawable = ContextCompat.getDrawable(context, imageRes)
            binding.partnerImage.setImageDrawable(drawable)
        }
    }

    companion object {
        private const val PARTNER_WIDTH_RATIO = 0.8
    }

    private class SavedState(
        val superState: Parcelable?,
        @DrawableRes val partnerRes: Int
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write order must match createFromParcel: the parent state first, then the
            // resource id.
            dest.writeParcelable(superState, flags)
            dest.writeInt(partnerRes)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(
                    superState = source.readParcelable(SavedState::class.java.classLoader),
                    partnerRes = source.readInt()
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

}
