package org.melvorix.uikit.components.footer

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.annotation.Keep
import org.melvorix.uikit.R

/**
 * A text view that uses [R.attr.footerStyle] as its default style.
 */
@Keep
class Footer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.footerStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
