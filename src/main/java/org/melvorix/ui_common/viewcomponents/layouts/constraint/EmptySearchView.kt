/*
 * Empty-search placeholder whose whole content comes from the base class inflating the
 * view_empty_search layout.
 */
package org.melvorix.ui_common.viewcomponents.layouts.constraint

import android.content.Context
import android.util.AttributeSet
import org.melvorix.ui_common.UiCommonLayoutIds

class EmptySearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is a getter, so it is readable during base-class init.
     */
    override val layoutView: Int
        get() = UiCommonLayoutIds.view_empty_search
}
