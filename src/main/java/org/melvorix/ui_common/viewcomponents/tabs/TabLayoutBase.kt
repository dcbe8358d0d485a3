package org.melvorix.ui_common.viewcomponents.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout

/**
 * A TabLayout whose subclasses style each tab's text as the tab is added: [configureTabText]
 * gets the tab's view and its text view.
 */
abstract class TabLayoutBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TabLayout(context, attrs) {

    open fun configureTabText(position: Int, view: ViewGroup, textView: TextView, nativeTextView: TextView) = Unit

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        val textView = tab.view.children.filterIsInstance<TextView>().firstOrNull() ?: return
        configureTabText(position, tab.view, textView, textView)
    }
}
