/*
 * Wraps a MaterialButton in a FrameLayout and places an indeterminate spinner over its centre,
 * hidden until loading starts. The last text passed to setText is kept apart from the button, so
 * setLoading can blank the label while loading and put it back afterwards.
 */
package org.melvorix.uikit.components.loader

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import org.melvorix.uikit.utils.ButtonStyleUtils
import org.melvorix.uikit.utils.TextAppearanceUtils
import uikit.Keep

/**
 * A button that can show a progress indicator in place of its text while loading.
 */
@Keep
open class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button: MaterialButton = MaterialButton(context)
    private val progress = CircularProgressIndicator(context).apply {
        isIndeterminate = true
        isVisible = false
    }
    /**
     * Last text requested by callers; the button's own text is null while loading, so this is what
     * setLoading(false) restores.
     */
    private var text: CharSequence? = null

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun getButton(): MaterialButton = button

    fun setButtonStyle(style: Int) {
        TextAppearanceUtils.applyTextAppearance(button, style)
        ButtonStyleUtils.applyStyle(button, style)
    }

    fun setText(text: CharSequence?) {
        this.text = text
        // During loading the text is only stored, so the spinner never shares the button with a
        // label.
        if (!progress.isVisible) button.text = text
    }

    /**
     * While loading the text is hidden and the button takes no clicks.
     */
    fun setLoading(loading: Boolean) {
        progress.isVisible = loading
        button.text = if (loading) null else text
        button.isClickable = !loading
    }
}
