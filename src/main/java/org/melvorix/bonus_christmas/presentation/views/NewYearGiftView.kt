/*
 * Wraps one image view that fills the frame and keeps which gift it shows. setSize changes the
 * image's layout params, and setGiftClickable sets the frame's own clickable flag.
 */
package org.melvorix.bonus_christmas.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import org.melvorix.bonus_christmas.domain.model.GiftTypes

/** One gift of the New Year board: its picture, of the size the board gives it. */
class NewYearGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val giftItem = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    private var type = GiftTypes.GIFT

    fun getGiftItem(): ImageView = giftItem

    fun getType(): GiftTypes = type

    fun setType(type: GiftTypes) {
        this.type = type
    }

    /**
     * Changes the existing layout params in place and makes no requestLayout call, so the new size
     * shows at the next layout pass.
     */
    fun setSize(size: Int) {
        giftItem.layoutParams.width = size
        giftItem.layoutParams.height = size
    }

    fun setGiftClickable(clickable: Boolean) {
        isClickable = clickable
    }
}
