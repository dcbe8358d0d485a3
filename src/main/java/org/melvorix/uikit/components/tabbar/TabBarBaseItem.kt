/*
 * Base for one tab: a clickable vertical LinearLayout whose icon and text binding is inflated on
 * first use. Clicks are debounced. On a click, the item sets isSelected, and setSelected invokes
 * the owning TabBar's listener to clear all tabs before applying the new state through
 * setSelectInternal. The listener is taken from the grandparent on attach and dropped on detach.
 */
package org.melvorix.uikit.components.tabbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import bindings.TabBarBaseItemBinding
import org.melvorix.uikit.utils.debounce.DebounceIntervals
import org.melvorix.uikit.utils.debounce.DebouncedClickListener
import org.melvorix.uikit.utils.debounce.debouncedClick
import resources.Attrs
import resources.UiKitComponent

@UiKitComponent
abstract class TabBarBaseItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.tabBarItemStyle,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation happens on the first read of binding, not while the base constructor runs.
     */
    private val bindingLazy = lazy { TabBarBaseItemBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * Replaced by the interval of any DebouncedClickListener passed to setOnClickListener.
     */
    private var debounceInterval = DebounceIntervals.Default.interval

    internal var onTabBarItemSelectInternalListener: ((TabBarBaseItem) -> Unit)? = null

    val binding: TabBarBaseItemBinding
        get() = bindingLazy.value

    init {
        isClickable = true
        isFocusable = true
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Requires the item's parent to be a direct child of a TabBar, otherwise this cast throws.
        val tabBar = parent.parent as TabBar
        onTabBarItemSelectInternalListener = tabBar.onTabItemSelectInternalListener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached item no longer clears the tabs of its former bar.
        onTabBarItemSelectInternalListener = null
    }

    /**
     * Selection is set before super.performClick, so click listeners already see this tab as
     * selected.
     */
    override fun performClick(): Boolean =
        debouncedClick(debounceInterval) {
            isSelected = true
            super.performClick()
        }

    open fun setIcon(icon: Drawable?) {
        binding.icon.setImageDrawable(icon)
        binding.icon.isVisible = icon != null
    }

    fun setText(text: CharSequence?) {
        binding.text.text = text
        // Both null and empty text hide the label.
        binding.text.isVisible = !text.isNullOrEmpty()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        (l as? DebouncedClickListener)?.let {
            debounceInterval = it.interval
        }
        super.setOnClickListener(l)
    }

    /**
     * Changes only this item's state without notifying the bar, which is what deselectAll relies
     * on.
     */
    internal open fun setSelectInternal(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun setSelected(selected: Boolean) {
        // Reselecting an already selected tab does nothing, so the other tabs are not cleared.
        // Clearing runs before this item's own state is applied, otherwise deselectAll would
        // unselect this item too.
        if (isSelected != selected) {
            if (selected) onTabBarItemSelectInternalListener?.invoke(this)
            setSelectInternal(selected)
        }
    }
}
