/*
 * Renders a view tree to a PNG file and writes a text outline of it, each after laying the tree
 * out at the display's full size so both reflect the same geometry.
 */
package org.melvorix.launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import java.io.File

/** The window as a PNG and as a text tree of its views. */
object WindowDump {

    fun png(root: View, file: File) {
        layOut(root)
        // Width and height are raised to at least 1 because a bitmap cannot be created with a zero
        // dimension.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun text(root: View, file: File) {
        layOut(root)
        file.parentFile?.mkdirs()
        file.writeText(buildString { dump(root, 0) })
    }

    /** Lays the window out at the screen's size, as the next frame would. */
    private fun layOut(root: View) {
        val metrics = root.resources.displayMetrics
        root.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY),
        )
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    }

    private fun StringBuilder.dump(view: View, depth: Int) {
        // Views that are not VISIBLE are skipped along with their whole subtree.
        if (!view.isVisible) return
        append("  ".repeat(depth)).append(view.javaClass.name)
        // Ids without a resource entry name fall back to the number.
        if (view.id != View.NO_ID) append(" #").append(runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString()))
        // A line reads like "  android.widget.TextView #title [0,24 411x48] "Hi" selected", two
        // spaces per depth, with left and top relative to the parent.
        append(" [").append(view.left).append(',').append(view.top).append(' ').append(view.width).append('x').append(view.height).append(']')
        if (view is TextView && view.text.isNotEmpty()) append(" \"").append(view.text).append('"')
        if (view.isSelected) append(" selected")
        append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
