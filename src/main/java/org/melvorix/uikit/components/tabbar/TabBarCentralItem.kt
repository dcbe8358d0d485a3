/*
 * Central tab variant that draws its icon in centralIcon and overlays a counter on it. A positive
 * count adds the counted drawable state so styled drawables can react. Counter settings, text and
 * icon are read from attributes at construction.
 */
package org.melvorix.uikit.components.tabbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import org.melvorix.uikit.components.counter.CounterHelper
import org.melvorix.uikit.utils.AttributeUtils
import resources.Attrs
import resources.Ids
import resources.Styleables
import resources.UiKitComponent

@UiKitComponent
class TabBarCentralItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.tabBarItemStyle,
) : TabBarBaseItem(context, attrs, defStyleAttr) {

    /**
     * Sends the icon to centralIcon instead of the base icon view.
     */
    override fun setIcon(icon: Drawable?) {
        binding.centralIcon.setImageDrawable(icon)
        binding.centralIcon.isVisible = icon != null
    }

    /**
     * The lookup reaches viewBackground through parent.parent, so it resolves only while the item
     * sits in a TabBar's container.
     */
    private val counterHelper = CounterHelper(binding.centralIcon) {
        (parent.parent as View).findViewById<View>(Ids.viewBackground)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The extra slot holds the one state merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        // A count of 3 yields state_counted, while null or 0 yields the negated id, meaning not
        // counted.
        val stateArray = intArrayOf(
            if ((counterHelper.counter()?.getCount() ?: 0) > 0)
                Attrs.state_counted
            else
                -Attrs.state_counted
        )
        return mergeDrawableStates(drawableState, stateArray)
    }

    fun setCount(count: Int?) {
        counterHelper.setCount(count)
        // Reruns onCreateDrawableState so the counted state follows the new count.
        refreshDrawableState()
    }

    /**
     * Placed after counterHelper so that helper is already initialized when attributes load.
     */
    init {
        counterHelper.applyAttributes(attrs, defStyleAttr)
        context.obtainStyledAttributes(
            attrs, Styleables.TabBarCentralItem, defStyleAttr, 0
        ).apply {
            setText(AttributeUtils.getText(this, context, Styleables.TabBarCentralItem_android_text))
            setIcon(getDrawable(Styleables.TabBarCentralItem_icon))
            recycle()
        }
    }
}
