package org.melvorix.uikit.components.separator

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A thin divider line; its layout gives its colour and height.
 */
class Separator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr)
