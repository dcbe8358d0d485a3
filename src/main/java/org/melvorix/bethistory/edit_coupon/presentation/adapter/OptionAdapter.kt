/*
 * A generic list adapter for one-line option rows. It draws a title and a chosen mark for each
 * item and reports taps together with their position. The title and the selection test come from
 * constructor lambdas by default, and subclasses may override the open hooks instead, as the
 * casino filter adapter does for selection.
 */
package org.melvorix.bethistory.edit_coupon.presentation.adapter

import android.content.Context
import android.view.View
import databinding.ItemEditCouponOptionBinding
import org.melvorix.bethistory.presentation.BindingListAdapter

/** Rows of the coupon editor's pickers: a title, a mark on the chosen one, a tap to choose it. */
open class OptionAdapter<T>(
    private val title: (T) -> String,
    private val selected: (T) -> Boolean,
    private val click: (Int, T) -> Unit,
) : BindingListAdapter<T, ItemEditCouponOptionBinding>(ItemEditCouponOptionBinding::inflate) {

    /**
     * Hook for subclasses that track the selection themselves; the default asks the `selected`
     * lambda.
     */
    protected open fun isSelected(item: T): Boolean = selected(item)

    /**
     * `context` is unused by default; it is there for overrides that build styled titles.
     */
    protected open fun titleOf(context: Context, item: T): CharSequence = title(item)

    override fun bind(binding: ItemEditCouponOptionBinding, item: T, position: Int) {
        binding.tvTitle.text = titleOf(binding.root.context, item)
        // `INVISIBLE` rather than `GONE` keeps the mark's space, so titles line up whether or not
        // a row is chosen.
        binding.ivSelected.visibility = if (isSelected(item)) View.VISIBLE else View.INVISIBLE
        // The position is captured at bind time. The listener is replaced on every rebind, so it
        // always matches the bound item.
        binding.root.setOnClickListener { click(position, item) }
    }
}
