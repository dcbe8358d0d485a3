/*
 * Configures a horizontally scrolling banner list from XML style attributes, and setStyle can
 * rebuild it at runtime. Each BannerCollectionAdapter fixes its banner type, title flag and
 * placeholder images, so any style change installs a fresh adapter and carries over only its click
 * listener. setItems and setOnItemClickListener forward to whichever adapter is installed at the
 * time. A new adapter starts with an empty list, so items must be submitted again after a style
 * change.
 */
package org.melvorix.uikit.components.bannercollection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import org.melvorix.uikit.components.views.OptimizedScrollRecyclerView
import org.melvorix.uikit.utils.ImageLinkFactory
import org.melvorix.uikit.utils.recycerview.CenterSingleLayoutManager
import org.melvorix.uikit.utils.recycerview.decorations.SpacingItemDecoration
import uikit.Keep
import uikit.R

@Keep
class BannerCollection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.bannerCollectionStyle,
) : OptimizedScrollRecyclerView(context, attrs, defStyleAttr) {

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.BannerCollection,
            defStyleAttr,
            0,
        )

        val bannerType = typedArray
            .getInt(R.styleable.BannerCollection_bannerType, 0)
        val hasTitle = typedArray.getBoolean(R.styleable.BannerCollection_hasTitle, true)
        val placeholderImageIcon = typedArray.getResourceId(R.styleable.BannerCollection_placeholderIcon, 0)
        val placeholderImagePicture = typedArray.getResourceId(R.styleable.BannerCollection_placeholderPicture, 0)

        // The bannerType attribute is used as an index into the entries list, so it must lie
        // within that list's range; the default 0 selects the first entry.
        val type = BannerCollectionType.entries[bannerType]

        adapter = BannerCollectionAdapter(
            type,
            hasTitle,
            ImageLinkFactory.createPlaceholder(
                context,
                type,
                placeholderImageIcon.resolvePlaceholderIcon(placeholderImagePicture),
                placeholderImagePicture.resolvePlaceholderPicture(),
            ),
        )

        // RectangleHorizontal gets a CenterSingleLayoutManager; every other type scrolls as a
        // plain horizontal LinearLayoutManager.
        layoutManager = if (type == BannerCollectionType.RectangleHorizontal) {
            CenterSingleLayoutManager(context, HORIZONTAL)
        } else {
            LinearLayoutManager(context, HORIZONTAL, false)
        }

        // SquareS banners are spaced by space_16 and all other types by space_8;
        // medium_horizontal_margin_dynamic goes to the decoration's second argument.
        val spacing = when (type) {
            BannerCollectionType.RectangleHorizontal,
            BannerCollectionType.RectangleVertical,
            BannerCollectionType.CardHorizontal,
            BannerCollectionType.SquareL,
            -> typedArray.resources.getDimensionPixelSize(R.dimen.space_8)

            BannerCollectionType.SquareS -> typedArray.resources.getDimensionPixelSize(R.dimen.space_16)
        }
        addItemDecoration(
            SpacingItemDecoration(
                spacing,
                typedArray.resources.getDimensionPixelSize(R.dimen.medium_horizontal_margin_dynamic),
                0,
                0,
            ),
        )

        // Recycled only after the last read of typedArray.resources, because the array must not be
        // used once recycled.
        typedArray.recycle()
    }

    /**
     * Chooses the icon resource. With neither an icon nor a picture it uses the sand clock icon.
     * With no icon but a picture set it returns 0. For example, (icon 0, picture 5) gives 0, (0,
     * 0) gives ic_banner_sand_clock, and (7, 0) gives 7.
     */
    private fun Int.resolvePlaceholderIcon(
        placeholderImagePicture: Int,
    ) = when {
        this == 0 && placeholderImagePicture == 0 -> R.drawable.ic_banner_sand_clock
        this == 0 -> 0
        else -> this
    }

    /**
     * Falls back to banner_item_placeholder when no picture resource is given.
     */
    private fun Int.resolvePlaceholderPicture(): Int = when (this) {
        0 -> R.drawable.banner_item_placeholder
        else -> this
    }

    fun setItems(items: List<BannerCollectionItemModel>) {
        (adapter as BannerCollectionAdapter).submitList(items)
    }

    fun setOnItemClickListener(listener: (BannerCollectionItemModel, Int) -> Unit) {
        (adapter as BannerCollectionAdapter).clickListener = listener
    }

    fun setStyle(
        style: BannerCollectionType,
        hasTitle: Boolean,
        placeholderPicture: Int = 0,
        placeholderIcon: Int = 0,
    ) {
        val currentAdapter = adapter as? BannerCollectionAdapter
        val currentStyle = currentAdapter?.bannerType
        // Returns early when the type and title flag are unchanged, except for
        // RectangleHorizontal, which is always rebuilt. Placeholder arguments are not compared, so
        // changing only them has no effect when this return is taken.
        if (currentStyle != BannerCollectionType.RectangleHorizontal &&
            currentStyle == style &&
            currentAdapter?.hasTitle == hasTitle
        ) return

        // For RectangleHorizontal a current CenterSingleLayoutManager is left in place.
        if (style != BannerCollectionType.RectangleHorizontal) {
            layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        } else if (layoutManager !is CenterSingleLayoutManager) {
            layoutManager = CenterSingleLayoutManager(context, HORIZONTAL)
        }

        // Read before the adapter is replaced so that the click listener carries over to the new
        // adapter.
        val oldListener = currentAdapter?.clickListener

        this.adapter = BannerCollectionAdapter(
            style,
            hasTitle,
            ImageLinkFactory.createPlaceholder(
                context,
                style,
                placeholderIcon.resolvePlaceholderIcon(placeholderPicture),
                placeholderPicture.resolvePlaceholderPicture(),
            ),
            clickListener = oldListener,
        )
    }
}
