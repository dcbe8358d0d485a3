/*
 * A horizontal RecyclerView of category cards whose adapter is built in init from a styled
 * placeholder attribute. setItems and setOnItemClickListener forward to that adapter.
 * setPlaceholder swaps in a new adapter because each card view captures the placeholder when it is
 * created.
 */
package org.melvorix.uikit.components.categorycardcollection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import org.melvorix.uikit.components.views.OptimizedScrollRecyclerView
import org.melvorix.uikit.utils.recycerview.decorations.SpacingItemDecoration
import org.melvorix.uikit.models.PictureSource
import res.DimenRes
import res.DrawableRes
import res.StyleableRes

class CategoryCardCollection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : OptimizedScrollRecyclerView(
    context,
    attrs,
    defStyleAttr,
) {

    init {
        val attrsArray = context.obtainStyledAttributes(
            attrs,
            StyleableRes.CategoryCardCollection,
            defStyleAttr,
            0
        )

        // Falls back to the bundled banner placeholder drawable when the attribute is not set.
        val placeholderRes = attrsArray.getResourceId(
            StyleableRes.CategoryCardCollection_placeholder,
            DrawableRes.banner_item_placeholder
        )

        adapter = CategoryCardCollectionAdapter(PictureSource.Resource(placeholderRes))

        // Recycled only after the placeholder id is read; the typed array must not be used
        // afterwards.
        attrsArray.recycle()

        layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(DimenRes.space_8),
                resources.getDimensionPixelSize(DimenRes.medium_horizontal_margin_dynamic),
                0
            )
        )
    }

    /**
     * ListAdapter diffs the new list against the current one asynchronously; the cast throws if
     * the adapter is not a CategoryCardCollectionAdapter.
     */
    fun setItems(items: List<CategoryCardCollectionItemModel>) {
        (adapter as CategoryCardCollectionAdapter).submitList(items)
    }

    fun setOnItemClickListener(listener: (CategoryCardCollectionItemModel, Int) -> Unit) {
        (adapter as CategoryCardCollectionAdapter).clickListener = listener
    }

    fun setPlaceholder(newPlaceholder: PictureSource) {
        val oldPlaceholder = (adapter as? CategoryCardCollectionAdapter)?.placeholder

        if (oldPlaceholder != newPlaceholder) {
            // The new adapter keeps the click listener but starts with no items, so setItems has
            // to be called again afterwards.
            adapter = CategoryCardCollectionAdapter(
                placeholder = newPlaceholder,
                clickListener = (adapter as? CategoryCardCollectionAdapter)?.clickListener
            )
        }
    }
}
