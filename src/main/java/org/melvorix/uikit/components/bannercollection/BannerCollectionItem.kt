/*
 * A banner tile: a FrameLayout that inflates the layout chosen by its BannerCollectionType, sizes
 * the picture and forces an exact height for that type in onMeasure. setModel loads the picture,
 * fills the texts, sets visibility and records the titleEmpty and subtitleEmpty flags. onLayout
 * reads those flags only for a CardHorizontal item that has a title; there it places picture,
 * title and subtitle by hand, and every other case falls back to FrameLayout placement. The flags
 * start true, so until setModel runs such a card lays out only its picture.
 */
package org.melvorix.uikit.components.bannercollection

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.GlideException
import org.melvorix.uikit.models.PictureSource
import kotlin.lazy
import org.melvorix.uikit.components.bannercollection.BannerCollectionType.CardHorizontal
import org.melvorix.uikit.components.bannercollection.BannerCollectionType.RectangleHorizontal
import org.melvorix.uikit.components.bannercollection.BannerCollectionType.RectangleVertical
import org.melvorix.uikit.components.bannercollection.BannerCollectionType.SquareL
import org.melvorix.uikit.components.bannercollection.BannerCollectionType.SquareS
import org.melvorix.uikit.components.views.LoadableShapeableImageView
import org.melvorix.uikit.utils.getAttrColor
import org.melvorix.uikit.utils.setCornerRadius
import uikit.AttrRes
import uikit.DimenRes
import uikit.IdRes
import uikit.Keep

/**
 * Inflation happens in the constructor, so the child views exist as soon as the item is built.
 * hasTitle gates both the reserved space and whether any text can become visible.
 */
@Keep
class BannerCollectionItem(
    context: Context,
    private val bannerType: BannerCollectionType,
    private val placeholder: PictureSource,
    private val hasTitle: Boolean
) : FrameLayout(context) {
    /**
     * Resolved lazily after init has inflated the layout. Subtitle and gradient are nullable, so a
     * layout without those ids leaves them null and every call on them is skipped.
     */
    private val pictureImageView: LoadableShapeableImageView by lazy {
        findViewById(IdRes.uikitBannerPictureImageView)
    }

    private val titleTextView: TextView by lazy {
        findViewById(IdRes.uikitBannerTitleTextView)
    }

    private val subtitleTextView: TextView? by lazy {
        findViewById(IdRes.uikitBannerSubtitleTextView)
    }

    private val gradientView: View? by lazy {
        findViewById(IdRes.uikitBannerGradientView)
    }

    private val space28 by lazy {
        resources.getDimensionPixelSize(DimenRes.space_28)
    }

    private val space12 by lazy {
        resources.getDimensionPixelSize(DimenRes.space_12)
    }

    private val space8 by lazy {
        resources.getDimensionPixelSize(DimenRes.space_8)
    }

    private val space4 by lazy {
        resources.getDimensionPixelSize(DimenRes.space_4)
    }

    private val pictureHeight by lazy {
        resources.getDimensionPixelSize(bannerType.pictureHeightRes)
    }

    private val pictureWidth by lazy {
        resources.getDimensionPixelSize(bannerType.pictureWidthRes)
    }

    /**
     * The picture plus an inset of space8 above and below. For example, space8 = 8 px and a 100 px
     * picture give 116, which is the top edge used by every manual text placement.
     */
    private val pictureFullHeight by lazy {
        space8 * 2 + pictureHeight
    }

    /**
     * Height used for SquareS, recomputed on each read. With space28 = 28, space4 = 4 and a 100 px
     * picture it is 132 px with a title and 104 px without one.
     */
    private val titledPictureHeight: Int
        get() = (if (hasTitle) space28 else 0) +
            space4 +
            resources.getDimensionPixelSize(bannerType.pictureHeightRes)

    /**
     * Fixed CardHorizontal height, taller when a title area is reserved.
     */
    private val cardHeight: Int
        get() = if (hasTitle) {
            resources.getDimensionPixelSize(DimenRes.size_172)
        } else {
            resources.getDimensionPixelSize(DimenRes.size_108)
        }

    /**
     * Pixels divided by density. For example, 1080 px at density 3 is exactly 360 dp, which is not
     * below 360, so the normal picture size is kept.
     */
    private val screenWidthInDp: Float
        get() = context.resources.displayMetrics.widthPixels /
            context.resources.displayMetrics.density

    var titleEmpty = true
    var subtitleEmpty = true

    init {
        // Attaching to this view is what makes the lazy findViewById lookups resolve, so it must
        // come before any of them is read.
        LayoutInflater.from(context).inflate(bannerType.layoutResId, this, true)

        // These params are mutated in place; they take effect on the next measure and layout pass.
        val layoutParams = pictureImageView.layoutParams
        // Narrow screens get a smaller horizontal rectangle picture.
        if (bannerType == RectangleHorizontal && screenWidthInDp < 360f) {
            layoutParams.width = resources.getDimensionPixelSize(DimenRes.size_288)
            layoutParams.height = resources.getDimensionPixelSize(DimenRes.size_104)
        } else {
            layoutParams.width = resources.getDimensionPixelSize(bannerType.pictureWidthRes)
            layoutParams.height = resources.getDimensionPixelSize(bannerType.pictureHeightRes)
        }
        // Title width is capped by the type's normal picture width even when the narrow-screen
        // size is applied.
        titleTextView.maxWidth = resources.getDimensionPixelSize(bannerType.pictureWidthRes)

        // Only the card type gets a filled, rounded background; the other types stay transparent.
        if (bannerType == CardHorizontal) {
            setBackgroundColor(
                context.getAttrColor(
                    AttrRes.uikitContentBackground
                )
            )
            setCornerRadius(this, resources.getDimensionPixelSize(DimenRes.radius_16))
        }
    }

    private fun layoutPicture() {
        pictureImageView.layout(space8, space8, space8 + pictureWidth, space8 + pictureHeight)
    }

    /**
     * Uses measured sizes, so this is valid only after onMeasure has run. The title sits space4
     * below the picture block.
     */
    private fun layoutTitle() {
        val titleHeight = titleTextView.measuredHeight
        val titleWidth = titleTextView.measuredWidth

        val pl = space8
        val pt = pictureFullHeight + space4
        val pr = space8 + titleWidth
        val pb = pt + titleHeight
        titleTextView.layout(pl, pt, pr, pb)
    }

    /**
     * Same slot as the title, used when the subtitle is the only text. A missing subtitle view
     * gives zero size and skips the layout call.
     */
    private fun layoutSubtitle() {
        val subtitleHeight = this.subtitleTextView?.measuredHeight ?: 0
        val subtitleWidth = this.subtitleTextView?.measuredWidth ?: 0

        val pl = space8
        val pt = pictureFullHeight + space4
        val pr = space8 + subtitleWidth
        val pb = pt + subtitleHeight

        subtitleTextView?.layout(pl, pt, pr, pb)
    }

    /**
     * When the stacked texts fit strictly inside the measured height, they run top-down under the
     * picture. Otherwise the subtitle is pinned space12 above the bottom and the title is placed
     * above it, possibly overlapping the picture. Example: with height 172, picture block 116,
     * title 40 and subtitle 16, the sum is 180, so the subtitle spans 144–160 and the title
     * 100–140.
     */
    private fun layoutTitleAndSubtitle() {
        val subtitleHeight = this.subtitleTextView?.measuredHeight ?: 0
        val subtitleWidth = this.subtitleTextView?.measuredWidth ?: 0
        val titleHeight = titleTextView.measuredHeight
        val titleWidth = titleTextView.measuredWidth

        if (pictureFullHeight + space4 + titleHeight + space4 + subtitleHeight < this.measuredHeight) {
            val tl = space8
            val tt = pictureFullHeight + space4
            val tr = space8 + titleWidth
            val tb = tt + titleHeight
            titleTextView.layout(tl, tt, tr, tb)

            val stl = space8
            val stt = tb + space4
            val str = space8 + subtitleWidth
            val stb = stt + subtitleHeight
            subtitleTextView?.layout(stl, stt, str, stb)
        } else {
            val stb = this.measuredHeight - space12
            val str = space8 + subtitleWidth
            val stt = stb - subtitleHeight
            val stl = space8
            this.subtitleTextView?.layout(stl, stt, str, stb)

            val tb = stt - space4
            val tr = space8 + titleWidth
            val tt = tb - titleHeight
            val tl = space8
            titleTextView.layout(tl, tt, tr, tb)
        }
    }

    /**
     * Manual placement only for a titled card. If both texts are empty, only the picture is
     * positioned.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (bannerType == CardHorizontal && hasTitle) {
            layoutPicture()

            val onlySubtitle = titleEmpty && !subtitleEmpty
            val onlyTitle = !titleEmpty && subtitleEmpty
            val titleAndSubtitle = !titleEmpty && !subtitleEmpty

            if (onlySubtitle) {
                layoutSubtitle()
            } else if (onlyTitle) {
                layoutTitle()
            } else if (titleAndSubtitle) {
                layoutTitleAndSubtitle()
            }
        } else {
            super.onLayout(changed, left, top, right, bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fixed types ignore the parent's width and use the picture width exactly; a card keeps
        // whatever width spec the parent passed.
        val widthMeasureSpec = when (bannerType) {
            RectangleHorizontal,
            RectangleVertical,
            SquareL,
            SquareS,
            -> View.MeasureSpec.makeMeasureSpec(
                resources.getDimensionPixelSize(bannerType.pictureWidthRes),
                View.MeasureSpec.EXACTLY
            )

            CardHorizontal -> widthMeasureSpec
        }

        // Pixel heights per type, all wrapped as EXACTLY below, so the parent's height spec is
        // never used.
        val heightMeasureSpec = when (bannerType) {
            RectangleHorizontal,
            RectangleVertical,
            SquareL
            -> resources.getDimensionPixelSize(bannerType.pictureHeightRes)

            SquareS -> titledPictureHeight
            CardHorizontal -> cardHeight
        }

        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(heightMeasureSpec, View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * This bannerType parameter shadows the constructor one and is read only for the gradient and
     * max-lines choices. The emptiness flags set here drive onLayout.
     */
    fun setModel(model: BannerCollectionItemModel, bannerType: BannerCollectionType) {
        setPicture(
            model.picture,
            model.onLoaded,
            model.onError
        )
        setTitle(model.title)
        setSubtitle(model.subtitle)
        titleEmpty = model.title.isEmpty()
        subtitleEmpty = model.subtitle.isEmpty()

        // The gradient shows only under a visible title, and only for types that declare one.
        gradientView?.visibility = if (hasTitle && !titleEmpty && bannerType.hasGradient) {
            View.VISIBLE
        } else {
            View.GONE
        }
        titleTextView.visibility = if (hasTitle && !titleEmpty) View.VISIBLE else View.GONE
        subtitleTextView?.visibility = if (hasTitle && !subtitleEmpty) View.VISIBLE else View.GONE

        when (bannerType) {
            RectangleHorizontal,
            RectangleVertical,
            SquareL,
            SquareS,
            -> titleTextView.maxLines = 2
            // On a card the title gets one line when a subtitle shares the space, and two lines
            // otherwise.
            CardHorizontal -> titleTextView.maxLines = if (subtitleEmpty) 2 else 1
        }
    }

    /**
     * The placeholder always comes from the constructor. onLoaded is wrapped so callers also
     * receive this item; both callbacks return false by default.
     */
    fun setPicture(
        picture: PictureSource,
        onLoaded: (Drawable, BannerCollectionItem) -> Boolean = { _, _ -> false },
        onError: (GlideException?) -> Boolean = { false },
    ) {
        pictureImageView.loadPicture(
            picture,
            placeholder,
            { drawable -> onLoaded(drawable, this) },
            onError
        )
    }

    fun setTitle(text: String) {
        titleTextView.text = text
    }

    /**
     * Does nothing when the inflated layout has no subtitle view.
     */
    fun setSubtitle(text: String) {
        subtitleTextView?.text = text
    }
}
