package org.melvorix.promo.impl.promocodes.presentation.shop.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** The promo shop's error view: the message of a refusal ([showGlide]) or of a failed load ([text]). */
class PromoShopErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val message = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(message, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showGlide(text: String) {
        message.text = text
    }

    fun text(title: String) {
        message.text = title
    }
}
