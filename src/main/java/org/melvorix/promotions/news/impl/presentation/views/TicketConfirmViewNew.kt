/*
 * Linear layout whose only behaviour is naming view_ticket_confirm_presents_time as the layoutView
 * that BaseLinearLayout reads; it adds no logic of its own.
 */
package org.melvorix.promotions.news.impl.presentation.views

import android.content.Context
import android.util.AttributeSet
import org.melvorix.promotions.news.impl.R
import org.melvorix.ui_common.viewcomponents.layouts.linear.BaseLinearLayout

class TicketConfirmViewNew @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseLinearLayout(context, attrs, defStyleAttr) {

    override val layoutView: Int
        get() = R.layout.view_ticket_confirm_presents_time
}
