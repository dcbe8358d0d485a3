/*
 * Tab layout set to scrollable mode at construction, so tabs may exceed the layout width.
 */
package org.melvorix.ui_common.viewcomponents.tabs

import android.content.Context
import android.util.AttributeSet

open class TabLayoutScrollable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayoutBase(context, attrs) {

    init {
        tabMode = MODE_SCROLLABLE
    }
}
