/*
 * Fixed-height banner with an image covering the whole view, a label, and up to two tags placed by
 * hand in the top start corner. onMeasure forces the height; onLayout stretches the image over the
 * view, then positions the tag and live tag according to which of them are visible, mirroring
 * positions for right-to-left layouts. A tag is visible only when its text is non-empty, so setTag
 * and setLiveTag decide which layout branch runs. Images load through a lazily created helper that
 * applies BannerChampionshipTransform.
 */
package org.melvorix.uikit.components.bannerchampionship

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.bumptech.glide.load.engine.GlideException
import databinding.BannerChampionshipBinding
import org.melvorix.uikit.components.tag.Tag
import org.melvorix.uikit.utils.ImageLoadHelper
import org.melvorix.uikit.models.PictureSource
import uikit.DimenRes
import uikit.Keep

@Keep
class BannerChampionship @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = BannerChampionshipBinding.inflate(LayoutInflater.from(context), this)

    private val horizontalMargin = resources.getDimensionPixelSize(DimenRes.space_12)
    private val smallSpacing = resources.getDimensionPixelSize(DimenRes.space_4)

    /**
     * Created on first use, once binding is available.
     */
    private val loadHelper: ImageLoadHelper by lazy {
        ImageLoadHelper(binding.image, BannerChampionshipTransform())
    }

    /**
     * Every measure pass uses this exact height, whatever height the parent asks for.
     */
    private val fixedHeightSpec = MeasureSpec.makeMeasureSpec(
        resources.getDimensionPixelSize(DimenRes.size_108),
        MeasureSpec.EXACTLY
    )

    /**
     * Places the given tag at its measured size, inset by horizontalMargin from the top and the
     * start edge. Example: with margin 12 and a tag 80 by 24, LTR gives bounds 12, 12, 92, 36; RTL
     * in a 360-wide view gives 268, 12, 348, 36.
     */
    private fun setOnlyOneTagMargins(tag: Tag) = with(binding) {
        val tagWidth = tag.measuredWidth
        val tagHeight = tag.measuredHeight
        val layoutWidth = root.measuredWidth

        val layoutDirection = ViewCompat.getLayoutDirection(this@BannerChampionship)
        if (layoutDirection == LAYOUT_DIRECTION_LTR)
            tag.layout(
                horizontalMargin,
                horizontalMargin,
                tagWidth + horizontalMargin,
                tagHeight + horizontalMargin
            )
        else
            tag.layout(
                layoutWidth - horizontalMargin - tagWidth,
                horizontalMargin,
                layoutWidth - horizontalMargin,
                tagHeight + horizontalMargin
            )
    }

    fun loadImage(
        pictureLink: PictureSource,
        placeholderLink: PictureSource,
        onLoaded: (Drawable) -> Boolean = { false },
        onError: (GlideException?) -> Boolean = { _ -> false }
    ) {
        loadHelper.loadImage(pictureLink, placeholderLink, onLoaded, onError)
    }

    /**
     * Places the live tag on the same row as the already positioned tag, smallSpacing beyond its
     * end side, so it has to run after setOnlyOneTagMargins(tag).
     */
    private fun layoutLiveTag() = with(binding) {
        val tagRightEdge = tag.right
        val tagLeftEdge = tag.left
        val tagTopEdge = tag.top

        val layoutLeftEdge = image.left
        val layoutRightEdge = image.right
        val layoutWidth = image.measuredWidth
        val liveTagWidth = liveTag.measuredWidth
        val tagWidth = tag.measuredWidth
        val liveTagHeight = liveTag.measuredHeight

        val layoutDirection = ViewCompat.getLayoutDirection(this@BannerChampionship)

        if (layoutDirection == LAYOUT_DIRECTION_LTR) {
            // If the room past the tag exceeds the live tag's width, the live tag keeps its
            // measured width; otherwise its end edge is pinned horizontalMargin inside the image.
            // Example: image right 300, tag right 92, live tag 100 wide, spacing 4: 208 exceeds
            // 100, so it spans 96 to 196.
            if (layoutRightEdge - tagRightEdge > liveTagWidth)
                liveTag.layout(
                    tagRightEdge + smallSpacing,
                    tagTopEdge,
                    tagRightEdge + smallSpacing + liveTagWidth,
                    tagTopEdge + liveTagHeight
                )
            else
                liveTag.layout(
                    tagRightEdge + smallSpacing,
                    tagTopEdge,
                    layoutRightEdge - horizontalMargin,
                    tagTopEdge + liveTagHeight
                )
        } else {
            if (tagLeftEdge - layoutLeftEdge > liveTagWidth)
                // Mirrors the LTR case, measuring back from the image's measured width by the
                // tag's width, the margin and the spacing; with too little room its left edge is
                // pinned horizontalMargin inside the image.
                liveTag.layout(
                    layoutWidth - tagWidth - horizontalMargin - liveTagWidth - smallSpacing,
                    tagTopEdge,
                    layoutWidth - tagWidth - smallSpacing - horizontalMargin,
                    tagTopEdge + liveTagHeight
                )
            else
                liveTag.layout(
                    layoutLeftEdge + horizontalMargin,
                    tagTopEdge,
                    layoutWidth - tagWidth - smallSpacing - horizontalMargin,
                    tagTopEdge + liveTagHeight
                )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The image always covers the full view bounds, wherever the parent's layout put it.
        binding.image.layout(0, 0, right - left, bottom - top)
        with(binding.tag) {
            if (isVisible && binding.liveTag.isVisible) {
                setOnlyOneTagMargins(this)
                layoutLiveTag()
            } else if (isVisible)
                setOnlyOneTagMargins(this)
            else if (binding.liveTag.isVisible)
                // A lone live tag takes the tag's corner position.
                setOnlyOneTagMargins(binding.liveTag)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, fixedHeightSpec)
    }

    fun setLabel(res: Int) {
        setLabel(context.getString(res))
    }

    fun setLabel(text: CharSequence?) {
        binding.label.text = text
    }

    fun setLiveTag(res: Int) {
        setLiveTag(context.getString(res))
    }

    fun setLiveTag(text: CharSequence?) {
        binding.liveTag.apply {
            this.text = text
            isVisible = !text.isNullOrEmpty()
        }
    }

    fun setTag(res: Int) {
        setTag(context.getString(res))
    }

    fun setTag(text: CharSequence?) {
        binding.tag.apply {
            this.text = text
            isVisible = !text.isNullOrEmpty()
        }
    }
}
