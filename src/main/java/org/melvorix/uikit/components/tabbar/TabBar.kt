/*
 * Lays out tab items in equal-width slots inside an inflated container and keeps at most one of
 * them selected. Any TabBarBaseItem passed to any addView overload is rerouted into that
 * container. Other views go to the ConstraintLayout itself. Each item calls the shared listener
 * before it becomes selected. The listener clears every tab, so the newly selected tab ends up as
 * the only selected one.
 */
package org.melvorix.uikit.components.tabbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import bindings.TabBarBinding
import resources.UiKitComponent

@UiKitComponent
class TabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    // Clears the selection of every tab before another tab becomes selected.
    internal val onTabItemSelectInternalListener: (TabBarBaseItem) -> Unit = {
        deselectAll()
    }

    /**
     * TabBarBaseItem casts parent.parent to TabBar, so tabContainer must stay a direct child of
     * this view.
     */
    private val binding: TabBarBinding = TabBarBinding.inflate(LayoutInflater.from(context), this)

    fun addTabItem(view: TabBarBaseItem) {
        // Set here as well as on attach, so selection already clears siblings while the item is
        // added but not yet attached.
        view.onTabBarItemSelectInternalListener = onTabItemSelectInternalListener
        // A zero width with weight 1 splits the container evenly, so four items each get a quarter
        // of the width.
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
            weight = 1f
        }
        binding.tabContainer.addView(view, params)
    }

    /**
     * Calls setSelectInternal, not setSelected, so clearing a tab does not invoke the listener
     * again. Children that are not tabs are skipped.
     */
    fun deselectAll() {
        binding.tabContainer.children.forEach {
            if (it is TabBarBaseItem) {
                it.setSelectInternal(false)
            }
        }
    }

    /**
     * Every overload ignores the index and params for tabs, so tabs declared in XML are always
     * appended with equal-weight params.
     */
    override fun addView(child: View) {
        if (child is TabBarBaseItem) addTabItem(child)
        else super.addView(child)
    }

    override fun addView(child: View, index: Int) {
        if (child is TabBarBaseItem) addTabItem(child)
        else super.addView(child, index)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is TabBarBaseItem) addTabItem(child)
        else super.addView(child, index, params)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        if (child is TabBarBaseItem) addTabItem(child)
        else super.addView(child, params)
    }
}
