package org.melvorix.uikit.components.views

import android.content.Context
import android.util.AttributeSet

/**
 * The loadable image view under the name the banner and card layouts use.
 */
open class LoadableShapeableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LoadableImageView(context, attrs, defStyleAttr)
