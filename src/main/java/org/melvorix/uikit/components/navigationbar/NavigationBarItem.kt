/*
 * A plain navigation bar item with an optional badge on its icon. Text, icon and the coupon flag
 * come from the same styled attributes used by the central item. BadgeController is built as soon
 * as the object is created, on binding.icon, with a deferred lookup of viewBackground in the
 * grandparent view. setBadge turns a boolean into the small prominent widget badge type, or into
 * no type at all.
 */
package org.melvorix.uikit.components.navigationbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import uikit.Keep
import uikit.R
import org.melvorix.uikit.components.badges.BadgeController
import org.melvorix.uikit.components.badges.BadgeType
import org.melvorix.uikit.utils.getTextAttribute

@Keep
class NavigationBarItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.navigationBarItemStyle
) : NavigationBarBaseItem(context, attrs, defStyleAttr) {

    /**
     * The lambda is stored, not run, so the parent chain is only needed once BadgeController looks
     * up the background.
     */
    internal val badgeHelper = BadgeController(binding.icon) { (parent.parent as View).findViewById(R.id.viewBackground) }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.NavigationBarItem, defStyleAttr, 0)
        setText(array.getTextAttribute(context, R.styleable.NavigationBarItem_android_text))
        setIcon(array.getDrawable(R.styleable.NavigationBarItem_icon))
        val resId = array.getResourceId(R.styleable.NavigationBarItem_icon, -1)
        if (resId == R.drawable.ic_glyph_coupon) {
            coupon = true
        }
        array.recycle()
        badgeHelper.loadAttributes(attrs = attrs, defStyleAttr = defStyleAttr)
    }

    fun setBadge(showBage: Boolean) {
        // False passes null to setType instead of a badge type.
        val badgeType = if (showBage) BadgeType.WIDGET_BADGE_PROMINENT_S else null
        badgeHelper.setType(badgeType)
    }

}
