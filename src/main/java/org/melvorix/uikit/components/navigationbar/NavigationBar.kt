/*
 * A frame layout that inflates a tab container and routes each added NavigationBarBaseItem into
 * that container, while any other child is added normally. The type set through setTabBarType
 * decides the container's padding and gravity. Only SECONDARY keeps a TabWidthCalculator, which
 * recomputes tab widths on selection, on tab visibility changes and on layout changes. Selection
 * flows from a tab through the internal listener to onTabSelected, which flags exactly one tab as
 * selected, and then to the container's selectTab.
 */
package org.melvorix.uikit.components.navigationbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import dl4.Dimen
import dl4.Keep
import kotlin.LazyThreadSafetyMode
import sl4.NavigationBarBinding

@Keep
public class NavigationBar
@JvmOverloads
public constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = NavigationBarBinding.inflate(LayoutInflater.from(context), this)

    // Null until setTabBarType is first called. While it is null, attached tabs get no bar type,
    // width or container selection.
    private var tabBarType: NavigationBarType? = null
    // Exists only while the type is SECONDARY. Other types reset it to null, which turns
    // applyTabWidth into a no-op.
    private var tabWidthCalculator: TabWidthCalculator? = null

    private val space8 by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(Dimen.space_8)
    }
    private val space2 by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(Dimen.space_2)
    }

    // Tabs are diverted to the container. For other views the safe cast yields null, and the call
    // falls through to the normal add.
    override fun addView(child: View) {
        (child as? NavigationBarBaseItem)?.let { attachTab(it) } ?: super.addView(child)
    }

    override fun addView(child: View, index: Int) {
        (child as? NavigationBarBaseItem)?.let { attachTab(it) } ?: super.addView(child, index)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        (child as? NavigationBarBaseItem)?.let { attachTab(it) }
            ?: super.addView(child, index, params)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        (child as? NavigationBarBaseItem)?.let { attachTab(it) } ?: super.addView(child, params)
    }

    // Given to every attached tab and called when that tab is picked. It first updates widths and
    // selected flags, then lets the container mark the selection for the current type.
    internal val onTabItemSelectInternalListener: (NavigationBarBaseItem) -> Unit =
        { item: NavigationBarBaseItem ->
            onTabSelected(item)
            binding.navigationTabContainer.selectTab(item, tabBarType)
        }

    private fun attachTab(view: NavigationBarBaseItem) {
        binding.navigationTabContainer.addTab(view)
        view.setOnTabBarItemSelectInternalListener(onTabItemSelectInternalListener)
        // A tab added after the type was set gets the same type, widths and listeners.
        tabBarType?.let { type ->
            if (type == NavigationBarType.SECONDARY) {
                // In SECONDARY mode, showing or hiding a tab changes the space left for the
                // others, so any visibility change recomputes every tab's width.
                view.setOnVisibilityChangeListener { _, _ -> refreshTabs() }
                refreshTabs()
            } else {
                view.setBarType(type)
                if (view.isSelected) {
                    binding.navigationTabContainer.selectTab(view, type)
                }
            }
        }
    }

    private fun updateCalculator() {
        if (tabWidthCalculator == null) {
            tabWidthCalculator = TabWidthCalculator(binding.navigationTabContainer)
        }

        // The calculator sizes tabs around the selected one. If no tab is selected, null is
        // passed.
        val activeTab = binding.navigationTabContainer.tabChildren.firstOrNull { it.isSelected }
        tabWidthCalculator?.calculate(activeTab)
    }

    private fun applyTabWidth(tabItem: NavigationBarBaseItem, isSelected: Boolean) {
        if (tabBarType == NavigationBarType.SECONDARY) {
            tabWidthCalculator?.let { calculator ->
                tabItem.calculatedWidth = if (isSelected) {
                    calculator.selectedWidth()
                } else {
                    calculator.unselectedWidth()
                }
                tabItem.startBackgroundTabX = if (isSelected) {
                    calculator.selectedStartX()
                } else {
                    0
                }
                tabItem.calculatedWidthTitle = calculator.titleWidth()
            }
        }
    }

    private fun onTabSelected(selectedTab: NavigationBarBaseItem) {
        if (tabBarType == NavigationBarType.SECONDARY) {
            // Widths are recomputed around the new selection before the loop below applies them.
            tabWidthCalculator?.calculate(selectedTab)
        }

        binding.navigationTabContainer.tabChildren.forEach { tab ->
            if (tab == selectedTab) {
                applyTabWidth(tab, true)
                tab.setSelectInternal(true)
            } else {
                applyTabWidth(tab, false)
                tab.setSelectInternal(false)
            }
        }
    }

    // Recomputes widths from the current selection, then reapplies width, type and container
    // selection to every tab.
    private fun refreshTabs() {
        updateCalculator()
        binding.navigationTabContainer.tabChildren.forEach { childView ->
            applyTabWidth(childView, childView.isSelected)
            tabBarType?.let { type ->
                childView.setBarType(type)
                if (childView.isSelected) {
                    binding.navigationTabContainer.selectTab(childView, type)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Only runs when the bounds change, since the calculator is built on the container whose
        // space sets the tab widths.
        if (changed && tabBarType == NavigationBarType.SECONDARY) {
            refreshTabs()
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    public fun setTabBarType(type: NavigationBarType) {
        // Setting the same type again returns early, so padding, listeners and widths are not
        // reapplied.
        if (tabBarType == type) {
            return
        }

        tabBarType = type
        binding.navigationTabContainer.setSelectedBackground(type)

        when (type) {
            NavigationBarType.SECONDARY -> {
                // Creates the calculator if it is absent and sizes tabs around the selected one
                // before the final loop applies widths.
                updateCalculator()
                binding.navigationTabContainer.tabChildren.forEach { tab ->
                    tab.setOnVisibilityChangeListener { _, _ -> refreshTabs() }
                }
                binding.navigationTabContainer.setPadding(space8, 0, space8, 0)
                binding.navigationTabContainer.apply {
                    val layoutParams = getLayoutParams() as FrameLayout.LayoutParams
                    layoutParams.gravity = Gravity.CENTER_VERTICAL
                    setLayoutParams(layoutParams)
                }
            }

            NavigationBarType.QUATERNARY -> {
                // Dropping the calculator makes applyTabWidth leave tab widths untouched for this
                // type.
                tabWidthCalculator = null
                binding.navigationTabContainer.setPadding(0, space2, space2, 0)
                binding.navigationTabContainer.apply {
                    val layoutParams = getLayoutParams() as FrameLayout.LayoutParams
                    layoutParams.gravity = Gravity.BOTTOM
                    setLayoutParams(layoutParams)
                }
            }

            else -> {
                tabWidthCalculator = null
                binding.navigationTabContainer.setPadding(0, 0, space2, 0)
                binding.navigationTabContainer.apply {
                    val layoutParams = getLayoutParams() as FrameLayout.LayoutParams
                    layoutParams.gravity = Gravity.BOTTOM
                    setLayoutParams(layoutParams)
                }
            }
        }

        // Runs after the type-specific setup so widths come from the fresh calculator state.
        binding.navigationTabContainer.tabChildren.forEach { tabItem ->
            applyTabWidth(tabItem, tabItem.isSelected)
            tabItem.setBarType(type)
            if (tabItem.isSelected) {
                binding.navigationTabContainer.selectTab(tabItem, type)
            }
        }
    }

}
