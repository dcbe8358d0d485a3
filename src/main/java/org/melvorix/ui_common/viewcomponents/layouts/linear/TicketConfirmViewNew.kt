/*
 * Wraps an inflated confirmation layout in a LinearLayout and exposes its close icon, title and
 * confirm button, so callers can set text and click listeners without touching the binding.
 */
package org.melvorix.ui_common.viewcomponents.layouts.linear

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import databinding.TicketConfirmViewBinding

class TicketConfirmViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Nothing is inflated in the constructor: the layout is inflated and attached to this view
     * only when one of the three properties below is first read, so the view stays empty until
     * then. NONE means no locking, so the first access must come from one thread.
     */
    private val binding: TicketConfirmViewBinding by lazy(LazyThreadSafetyMode.NONE) {
        TicketConfirmViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    val closeIcon: ImageView get() = binding.btnCloseConfirmDialog
    val titleView: TextView get() = binding.tvTitle
    val confirmButton: Button get() = binding.btnConfirm
}
