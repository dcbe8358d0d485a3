/*
 * Lays out promo cards in a vertical grid whose column count depends on the measured width.
 * onMeasure publishes the span count, and setItems or showPlaceholders publish the list, each into
 * its own state flow. A main-thread coroutine combines the two flows and does nothing until the
 * span count is nonzero. On the first such emission it builds the adapter, grid layout manager and
 * spacing decoration, and it submits every list after that. A list set before the first measure is
 * therefore kept in the flow and delivered once measuring has happened.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.melvorix.uikit.components.views.OptimizedScrollRecyclerView
import org.melvorix.uikit.components.promostorecollection.GridSpacingItemDecoration
import org.melvorix.uikit.utils.dpToPx
import org.melvorix.uikit.models.PictureSource
import resources.DimenRes
import resources.StyleableRes

class PromoAdditionalCollection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : OptimizedScrollRecyclerView(context, attrs, defStyleAttr) {

    private val itemSpace = resources.getDimensionPixelSize(DimenRes.space_8)
    /**
     * This default is replaced by the edgeSpace attribute when the layout sets one.
     */
    private var edgeSpace = resources.getDimensionPixelSize(DimenRes.space_12)
    private var scope = CoroutineScope(Dispatchers.Main)
    private var onItemClickListener: ((PromoAdditionalItemModel, Int) -> Unit)? = null

    private val items = MutableStateFlow(emptyList<PromoAdditionalListItem>())
    private val spanCount = MutableStateFlow(0)
    private var placeholderIcon: Int = 0

    init {
        val styled = context.obtainStyledAttributes(
            attrs,
            StyleableRes.PromoAdditionalCollection,
            0,
            0
        )

        edgeSpace = styled.getDimensionPixelSize(
            StyleableRes.PromoAdditionalCollection_edgeSpace,
            edgeSpace
        )
        placeholderIcon = styled.getResourceId(
            StyleableRes.PromoAdditionalCollection_placeholderIcon,
            placeholderIcon
        )

        styled.recycle()
        observeItems()
    }

    private fun initRecyclerView(spanCount: Int) {

        adapter = PromoAdditionalAdapter(
            PictureSource.Drawable(
                drawableRes = placeholderIcon
            ),
            clickListener = { item, position ->
                onItemClickListener?.invoke(item, position)
            }
        )
        layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)

        addItemDecoration(
            GridSpacingItemDecoration(
                spaceBetweenItems = itemSpace,
                edgeSpace = edgeSpace,
                spanCount = spanCount
            )
        )
    }

    fun showPlaceholders() {
        // Replaces whatever is currently shown with ten shimmer rows.
        items.value = List(10) {
            PromoAdditionalShimmerItem
        }
    }

    // combine emits again whenever either flow changes, so the list is resubmitted after a
    // span count change as well as after a new list.
    private fun observeItems() {
        scope.launch {
            // The adapter is created once the first measure has fixed a span count.
            combine(spanCount, items) { spanCount, items ->
                if (spanCount != 0) {
                    // Only the first nonzero span count builds the grid. A later change, say from
                    // 3 to 5, resubmits the list but keeps the layout manager and decoration at
                    // the original count.
                    if (adapter == null) {
                        initRecyclerView(spanCount)
                    }
                    (adapter as PromoAdditionalAdapter).submitList(items)
                }
            }.collect()
        }
    }

    // The scope is cancelled on detach, so a view attached again starts collecting anew.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!scope.isActive) {
            scope = CoroutineScope(Dispatchers.Main)
            observeItems()
        }
    }

    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val width = MeasureSpec.getSize(widthSpec)
        // MeasureSpec size is used whatever the measure mode is. For example, 400dp gives 3
        // columns and 600dp gives 5, with 560dp as the cutoff.
        val newSpanCount = if (width < 560.dpToPx(context)) 3 else 5

        if (spanCount.value != newSpanCount) {
            spanCount.value = newSpanCount
        }
        super.onMeasure(widthSpec, heightSpec)
    }

    fun setOnItemClickListener(listener: (PromoAdditionalItemModel, Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setItems(items: List<PromoAdditionalItemModel>) {
        // Only real models are accepted here; shimmer rows come only from showPlaceholders.
        this.items.value = items
    }

    companion object
}
