/*
 * Builds a StaticLayout over the whole text with the given line, padding, ellipsis and alignment
 * settings.
 */
package org.melvorix.uikit.utils

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

/**
 * Text laid out for drawing on a canvas.
 */
object StaticLayoutUtils {

    /**
     * A negative width is raised to 0 before the builder gets it.
     */
    fun create(
        source: CharSequence,
        paint: TextPaint,
        width: Int,
        maxLines: Int,
        includePad: Boolean,
        ellipsize: TextUtils.TruncateAt?,
        alignment: Layout.Alignment,
    ): StaticLayout = StaticLayout.Builder.obtain(source, 0, source.length, paint, width.coerceAtLeast(0))
        .setMaxLines(maxLines)
        .setIncludePad(includePad)
        .setEllipsize(ellipsize)
        .setAlignment(alignment)
        .build()
}
