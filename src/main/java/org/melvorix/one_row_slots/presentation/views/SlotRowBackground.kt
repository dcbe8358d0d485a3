/*
 * Paints one reel's frame from two views in an inflated layout, a background and a stroke. The
 * caller sets each from a resource id.
 */
package org.melvorix.one_row_slots.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.SlotRowBackgroundBinding
import kotlin.LazyThreadSafetyMode

class SlotRowBackground @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated and attached to this frame on first access.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SlotRowBackgroundBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Both ids go to setBackgroundResource, so each must be a drawable or colour resource.
     * OneRowSlotsRouletteView supplies them from GameTypeResources for each game type.
     */
    internal fun setRowBackground(backgroundId: Int, strokeId: Int) {
        binding.rowBackground.setBackgroundResource(backgroundId)
        binding.rowStroke.setBackgroundResource(strokeId)
    }
}
