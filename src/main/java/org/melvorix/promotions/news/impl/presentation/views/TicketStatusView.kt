/*
 * Linear layout that adds no logic beyond naming ticket_status_view as the layoutView that
 * BaseLinearLayout reads.
 */
package org.melvorix.promotions.news.impl.presentation.views

import android.content.Context
import android.util.AttributeSet
import org.melvorix.promotions.news.impl.R
import org.melvorix.ui_common.viewcomponents.layouts.linear.BaseLinearLayout

class TicketStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseLinearLayout(context, attrs, defStyleAttr) {

    override val layoutView: Int
        get() = R.layout.ticket_status_view

}
