/*
 * A frame that holds one logo image, is placed inside a ConstraintLayout parent and swaps its
 * drawable on request. setContainerLayoutParams builds the frame's constraint params from a
 * ContentParams, resolving marker sizes from dimension resources and turning margin resource ids
 * into pixels. setContent loads a drawable only when the id is non-zero and new, and it records
 * that id in currentRes. onSaveInstanceState writes currentRes into SavedState so that
 * onRestoreInstanceState can load the same image again.
 */
package org.melvorix.app_start.impl.presentation.view.content.logo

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
import androidx.core.view.updateLayoutParams
import appres.R
import contentparams.ContentParams
import databinding.AppStartLogoBinding
import layoutparams.LayoutParamsHelper
import viewparams.ViewParamsHelper

internal class AppStartLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = AppStartLogoBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Zero means no image has been set, and it is also the value saved when nothing is shown.
     */
    private var currentRes = 0

    // -321 means the width is taken from the dimension resources
    @Dimension
    private fun resolveWidth(@Dimension width: Int): Int {
        return if (width == -321) {
            resources.getDimensionPixelSize(R.dimen.app_logo_container_width)
        } else {
            width
        }
    }

    // -321 means the height is taken from the dimension resources
    @Dimension
    private fun resolveHeight(@Dimension height: Int): Int {
        return if (height == -321) {
            resources.getDimensionPixelSize(R.dimen.app_logo_container_height)
        } else {
            height
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Restoring goes through setContent, so a saved 0 leaves the image untouched and
            // currentRes is set again from the restored id.
            setContent(state.logoRes)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(
            superState = super.onSaveInstanceState(),
            logoRes = currentRes
        )
    }

    fun setContainerLayoutParams(params: ContentParams) {
        // The id comes from params, and Android saves and restores view state only under a view
        // id, so a stable id keeps the logo across recreation.
        id = params.id
        val layoutParams = ConstraintLayout.LayoutParams(
            resolveWidth(params.width),
            resolveHeight(params.height)
        ).apply {
            LayoutParamsHelper.apply(this, params)
        }

        ViewParamsHelper.apply(this, params)

        // The margin fields are dimension resource ids that are converted to pixels here. Each one
        // must name an existing resource, or getDimensionPixelSize throws.
        layoutParams.setMargins(
            resources.getDimensionPixelSize(params.marginLeft),
            resources.getDimensionPixelSize(params.marginTop),
            resources.getDimensionPixelSize(params.marginRight),
            resources.getDimensionPixelSize(params.marginBottom),
        )
        this.layoutParams = layoutParams
    }

    fun setContent(@DrawableRes imageRes: Int) {
        // Skipping an equal id avoids loading the drawable again on repeated calls, for example
        // when a restore is followed by a call with the same id.
        if (imageRes != 0 && currentRes != imageRes) {
            currentRes = imageRes

            val drawable = ContextCompat.getDrawable(context, imageRes)
            binding.logoImage.setImageDrawable(drawable)
        }
    }

    fun setViewGravity(gravity: Int) {
        // LayoutParams resolves to FrameLayout.LayoutParams here, and updateLayoutParams casts the
        // image's params to that type.
        binding.logoImage.updateLayoutParams<LayoutParams> {
            this.gravity = gravity
        }
    }

    private class SavedState(
        val superState: Parcelable?,
        @DrawableRes val logoRes: Int
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The write order must match createFromParcel: the parent state first, then the resource
         * id.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(superState, flags)
            dest.writeInt(logoRes)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(
                    superState = source.readParcelable(SavedState::class.java.classLoader),
                    logoRes = source.readInt()
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

}
