/*
 * Standard tab that reads its text and icon from attributes and can show a prominent badge on its
 * icon.
 */
package org.melvorix.uikit.components.tabbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import org.melvorix.uikit.components.badges.BadgeController
import org.melvorix.uikit.components.badges.BadgeType
import org.melvorix.uikit.utils.AttributeUtils
import resources.Attrs
import resources.Ids
import resources.Styleables
import resources.UiKitComponent

@UiKitComponent
class TabBarItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.tabBarItemStyle,
) : TabBarBaseItem(context, attrs, defStyleAttr) {

    /**
     * The badge anchors to icon and finds viewBackground through parent.parent, so it depends on
     * the item being inside a TabBar.
     */
    private val badgeHelper: BadgeController = BadgeController(binding.icon) {
        (parent.parent as View).findViewById<View>(Ids.viewBackground)
    }

    fun setBadge(badge: Boolean) {
        // True selects the prominent small badge type, false sets no type.
        badgeHelper.setType(if (badge) { BadgeType.WIDGET_BADGE_PROMINENT_S } else { null })
    }

    /**
     * Runs after badgeHelper is initialized because property initializers and init blocks execute
     * in declaration order.
     */
    init {
        badgeHelper.loadAttributes(attrs, defStyleAttr)
        context.obtainStyledAttributes(
            attrs, Styleables.TabBarItem, defStyleAttr, 0
        ).apply {
            setText(AttributeUtils.getText(this, context, Styleables.TabBarItem_android_text))
            setIcon(getDrawable(Styleables.TabBarItem_icon))
            recycle()
        }
    }
}
