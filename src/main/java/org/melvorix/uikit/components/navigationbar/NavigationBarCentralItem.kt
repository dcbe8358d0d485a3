/*
 * A navigation bar item that shows a numeric counter on its icon. It reads its text and icon from
 * the NavigationBarItem styled attributes and marks the item as a coupon when the icon is the
 * coupon glyph. Counter drawing goes to a lazily built CounterHelper anchored on the icon.
 * setCount updates the helper and then refreshes the drawable state, so state_counted is on
 * exactly when the count is positive.
 */
package org.melvorix.uikit.components.navigationbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import uikit.Keep
import uikit.R
import kotlin.LazyThreadSafetyMode
import org.melvorix.uikit.components.counter.CounterHelper
import org.melvorix.uikit.utils.getTextAttribute

@Keep
class NavigationBarCentralItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.navigationBarItemStyle
) : NavigationBarBaseItem(context, attrs, defStyleAttr) {

    internal val counterHelper: CounterHelper by lazy(LazyThreadSafetyMode.NONE) {
        // The lookup lambda only runs when CounterHelper calls it, so by then the item must sit
        // two levels below a view that contains viewBackground.
        CounterHelper(icon) { (parent.parent as View).findViewById(R.id.viewBackground) }
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.NavigationBarItem, defStyleAttr, 0)
        setText(array.getTextAttribute(context, R.styleable.NavigationBarItem_android_text))
        val resId = array.getResourceId(R.styleable.NavigationBarItem_icon, -1)
        // getResourceId returns -1 when no icon is set, so a missing icon never matches and coupon
        // stays unset.
        if (resId == R.drawable.ic_glyph_coupon) {
            coupon = true
        }
        setIcon(array.getDrawable(R.styleable.NavigationBarItem_icon))
        array.recycle()
        counterHelper.applyAttributes(attrs, defStyleAttr)
    }

    override fun setBarType(barType: NavigationBarType) {
        when(barType) {
            NavigationBarType.PRIMARY,
            NavigationBarType.LOGO -> {
                // PRIMARY and LOGO reset the counter offset to zero before the base class applies
                // the type. Other types leave the offset unchanged.
                counterHelper.setOffset(0,0)
            }
            else -> {

            }
        }
        super.setBarType(barType)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot to hold the state_counted entry merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        // A null counter, or a count of zero or less, gives the negated attribute, meaning
        // explicitly not counted. For example, a count of 3 gives state_counted, and null gives
        // -state_counted.
        val stateSet = intArrayOf(
            if (counterHelper.counter()?.getCount()?.let { it > 0 } == true) {
                R.attr.state_counted
            } else {
                -R.attr.state_counted
            }
        )
        return View.mergeDrawableStates(drawableState, stateSet)
    }

    fun setCount(counter: Int?) {
        counterHelper.setCount(counter)
        // Without this, onCreateDrawableState would not run again, and state_counted would keep
        // the old count.
        refreshDrawableState()
    }
}
