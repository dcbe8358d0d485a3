/*
 * Wraps an inflated two-layer layout so one call gives a slot row both its fill drawable and its
 * separate stroke drawable.
 */
package com.melvorix.three_row_slots.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import databinding.SlotRowBackgroundBinding
import kotlin.LazyThreadSafetyMode

internal class SlotRowBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated and attached to this view on first access; mode NONE skips locking, so it must only
     * be touched from the UI thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SlotRowBackgroundBinding.inflate(LayoutInflater.from(context), this, true)
    }

    internal fun setRowBackground(@DrawableRes backgroundId: Int, @DrawableRes strokeId: Int) {
        binding.rowBackground.setBackgroundResource(backgroundId)
        binding.rowStroke.setBackgroundResource(strokeId)
    }
}
