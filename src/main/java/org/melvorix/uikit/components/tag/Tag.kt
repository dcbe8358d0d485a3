/*
 * A text view drawn as a tag, where one shared lambda reads the background, an optional stroke
 * colour, start and end padding and a minimum height from a TypedArray. The constructor runs it on
 * XML attributes and setStyle runs it on a style resource. After each pass the same attributes or
 * style go to AttachHelper. create wraps the context in a theme built from the style before
 * constructing the view.
 */
package org.melvorix.uikit.components.tag

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import org.melvorix.uikit.utils.AttachHelper
import org.melvorix.uikit.utils.TextAppearanceUtils
import org.melvorix.uikit.utils.getColorOrNull
import uikit.DimenRes
import uikit.Keep
import uikit.StyleableRes

@Keep
public open class Tag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val attachHelper by lazy { AttachHelper<Tag>(this) }

    /**
     * A background that is already set is set again and kept, so the attribute drawable is used
     * only while background is null.
     */
    private val styleApplier: (TypedArray) -> Unit = {
        background?.let(this::setBackground) ?: setBackground(
            it.getDrawable(StyleableRes.Tag_android_background),
        )

        it.getColorOrNull(StyleableRes.Tag_strokeColor)?.let { strokeColor ->
            (background as? GradientDrawable)?.apply {
                // Mutating first keeps the stroke change from reaching other views that share this
                // drawable's state.
                mutate()
                // The stroke is only added when the background is a GradientDrawable, and its
                // width is DimenRes.size_1 in pixels.
                setStroke(it.resources.getDimensionPixelSize(DimenRes.size_1), strokeColor)
            }
        }

        it.getDimensionPixelOffset(StyleableRes.Tag_android_paddingStart, 0).let { paddingStart ->
            it.getDimensionPixelOffset(StyleableRes.Tag_android_paddingEnd, 0)
                .let { paddingEnd ->
                    setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
                }
        }

        setMinHeight(
            it.getDimensionPixelSize(StyleableRes.Tag_android_minHeight, 0),
        )
    }

    /**
     * Start and end padding default to 0 when missing, while top and bottom keep their current
     * values.
     */
    init {
        context.obtainStyledAttributes(
            attrs,
            StyleableRes.Tag,
            defStyleAttr,
            0,
        ).apply {
            styleApplier(this)
            // The array is recycled before AttachHelper runs, so the helper only ever receives the
            // raw attrs.
            recycle()
        }.let { attachHelper.applyAttributes(attrs) }
    }

    public fun setStyle(style: Int) {
        // Clearing the background first makes styleApplier take the new style's background instead
        // of keeping the old one.
        setBackground(null)
        context
            .obtainStyledAttributes(style, StyleableRes.Tag)
            .apply {
                styleApplier(this)
                recycle()
            }.let { attachHelper.applyStyle(style) }
        // Text appearance comes from the same style resource, after the tag attributes.
        TextAppearanceUtils.applyTextAppearance(this, style)
    }

    public companion object {
        public fun create(context: Context, style: Int): Tag = Tag(
            ContextThemeWrapper(
                context,
                style,
            ),
        )
    }
}
