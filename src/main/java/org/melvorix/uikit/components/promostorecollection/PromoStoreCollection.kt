/*
 * Renders promo store items as a horizontal strip or a vertical grid whose column count and item
 * widths follow the measured width. onMeasure publishes a span count and setItems publishes the
 * list, each into a StateFlow, and a coroutine on the main thread combines the two. On the first
 * emission with a nonzero span count it builds the adapter, layout manager and spacing decoration,
 * then submits the list. Later emissions only resubmit items to the existing adapter. The
 * coroutine is cancelled when the view leaves the window.
 */
package org.melvorix.uikit.components.promostorecollection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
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
import org.melvorix.uikit.utils.dp
import org.melvorix.uikit.utils.recycerview.decorations.SpacingItemDecoration
import org.melvorix.uikit.models.PictureSource
import res.DimenRes
import res.Keep
import res.StyleableRes

/**
 * Promo store collection the promotion store collection component.
 *
 * Can be in horizontal or vertical scroll view
 */
@Keep
class PromoStoreCollection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : OptimizedScrollRecyclerView(context, attrs) {

    /**
     * PromoStoreItem click listener.
     */
    private var onItemClickListener: ((PromoStoreItem, Int) -> Unit)? = null

    private var scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private val itemSpacing = resources.getDimensionPixelSize(DimenRes.space_8)
    /**
     * Zero means no measure pass has run yet; the combine below ignores emissions until onMeasure
     * stores 1, 2 or 3.
     */
    private val spanCountFlow = MutableStateFlow(0)
    private val itemsFlow = MutableStateFlow(emptyList<PromoStoreCollectionModel>())

    /**
     * Defines the orientation of the component (vertical or horizontal)
     */
    var orientation: Int = RecyclerView.HORIZONTAL

    /**
     * Defines the edge space of the component
     */
    private var edgeSpace: Int = -1

    /**
     * Defines the placeholder background icon
     */
    var placeholderIcon = 0

    /**
     * Computes the edge space based on the view width
     */
    private fun computeEdgeSpace(viewWidth: Int) = if (edgeSpace != -1) {
        // -1 means no edgeSpace attribute was given, so the width-based default below applies.
        edgeSpace
    } else {
        // Views narrower than 560dp get space_8 edges and wider ones get space_32; for example, a
        // 400dp wide view uses space_8.
        if (viewWidth < 560.dp(context)) {
            resources.getDimensionPixelSize(DimenRes.space_8)
        } else {
            resources.getDimensionPixelSize(DimenRes.space_32)
        }
    }

    private fun setupLayout(spanCount: Int, width: Int) {
        // Items are sized from the width and span count known at this moment. The click lambda
        // reads onItemClickListener at click time, so a listener set later still takes effect.
        adapter = PromoStoreCollectionAdapter(
            orientation,
            PictureSource.Resource(placeholderIcon),
            // Space taken by the gaps between items and by both edges
            ((spanCount - 1) * itemSpacing) + (computeEdgeSpace(width) * 2), width, spanCount
        ) { item, position -> onItemClickListener?.invoke(item, position) }
        // Horizontal uses a single-row linear list; vertical uses a grid with spanCount columns.
        layoutManager = if (orientation == RecyclerView.HORIZONTAL) {
            LinearLayoutManager(context, orientation, false)
        } else {
            GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        }

        val decoration = if (orientation == RecyclerView.VERTICAL) {
            GridSpacingItemDecoration(itemSpacing, computeEdgeSpace(width), spanCount)
        } else {
            SpacingItemDecoration(
                itemSpacing,
                computeEdgeSpace(width),
                resources.getDimensionPixelSize(DimenRes.space_8),
                orientation
            )
        }

        // setupLayout runs only while adapter is null, so the decoration is added once.
        addItemDecoration(decoration)
    }

    init {
        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                StyleableRes.PromoStoreCollection,
                0,
                0
            )

        // Each attribute falls back to the field's current value, so orientation defaults to
        // horizontal, edgeSpace to -1 and placeholderIcon to 0.
        orientation = typedArray.getInt(
            StyleableRes.PromoStoreCollection_android_orientation,
            orientation
        )

        edgeSpace = typedArray.getDimensionPixelSize(
            StyleableRes.PromoStoreCollection_edgeSpace,
            edgeSpace
        )

        placeholderIcon = typedArray.getResourceId(
            StyleableRes.PromoStoreCollection_placeholderIcon,
            placeholderIcon
        )

        typedArray.recycle()

        observeItems()
    }

    private fun observeItems() {
        scope.launch {
            combine(spanCountFlow, itemsFlow) { spanCount, items ->
                if (spanCount != 0) {
                    // The first usable emission builds the layout from the view's current width.
                    // Later changes to span count or width do not rebuild it; they only resubmit
                    // the list.
                    if (adapter == null) {
                        setupLayout(spanCount, width)
                    }

                    (adapter as PromoStoreCollectionAdapter).submitList(items)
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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val spanCount = if (orientation == HORIZONTAL) {
            1
        } else {
            // Three columns on wide views, two otherwise
            if (measuredWidth >= 560.dp(context)) {
                3
            } else {
                2
            }
        }

        // StateFlow already drops equal values; the comparison makes explicit that only a changed
        // span count triggers the combine.
        if (spanCountFlow.value != spanCount) {
            spanCountFlow.value = spanCount
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Call to set the items that should be rendered in the component
     *
     * @param items list of items to be rendered
     */
    fun setItems(items: List<PromoStoreItem>) {
        itemsFlow.value = items
    }

    /**
     * Call to be able to respond to item clicks with the respective item and position
     *
     * @param listener function to be called when an item is clicked
     */
    fun setOnItemClickListener(listener: (PromoStoreItem, Int) -> Unit) {
        onItemClickListener = listener
    }

    companion object {
        internal const val HORIZONTAL = RecyclerView.HORIZONTAL
        internal const val VERTICAL = RecyclerView.VERTICAL
    }
}
