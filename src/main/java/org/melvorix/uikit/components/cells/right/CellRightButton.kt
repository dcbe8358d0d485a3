/*
 * MaterialButton for the right side of a cell that implements CellRightBehavior and takes its
 * default style from attr.cellRightButtonStyle.
 */
package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import resources.Keep
import resources.attr

@Keep
class CellRightButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = attr.cellRightButtonStyle
) : MaterialButton(context, attrs, defStyleAttr), CellRightBehavior
