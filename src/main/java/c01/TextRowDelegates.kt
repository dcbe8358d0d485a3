package c01

import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import xj.ColorRes
import xj.DimenRes

/** Two lines of text drawn by a custom view in the bounds it gets: a title and, under or beside it, a smaller one. */
abstract class TextRowDelegate(view: View) {

    private val titlePaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(view.context, ColorRes.white)
        textSize = view.resources.getDimension(DimenRes.text_10) * TITLE_SCALE
    }
    private val subtitlePaint = TextPaint(titlePaint).apply { textSize = view.resources.getDimension(DimenRes.text_10); alpha = SUBTITLE_ALPHA }
    private val bounds = Rect()
    private var availableWidth = 0
    protected var title = ""
    protected var subtitle = ""

    fun setPosition(left: Int, top: Int, right: Int, bottom: Int) = bounds.set(left, top, right, bottom)

    /** The width the texts may take; longer ones are cut with an ellipsis. */
    protected fun measureWidth(width: Int) {
        availableWidth = width.coerceAtLeast(0)
    }

    fun draw(canvas: Canvas) {
        val width = minOf(bounds.width(), availableWidth).toFloat()
        val titleY = bounds.top + bounds.height() / 2f - if (subtitle.isEmpty()) -titlePaint.textSize / 2 else 0f
        canvas.drawText(TextUtils.ellipsize(title, titlePaint, width, TextUtils.TruncateAt.END).toString(), bounds.left.toFloat(), titleY, titlePaint)
        if (subtitle.isNotEmpty()) {
            val text = TextUtils.ellipsize(subtitle, subtitlePaint, width, TextUtils.TruncateAt.END).toString()
            canvas.drawText(text, bounds.left.toFloat(), titleY + subtitlePaint.textSize + 2, subtitlePaint)
        }
    }

    private companion object {
        const val TITLE_SCALE = 1.2f
        const val SUBTITLE_ALPHA = 160
    }
}

/** The team's name over its subtitle, at the head of the Dota statistic table. */
class TeamHeaderDelegate(view: View) : TextRowDelegate(view) {

    var logo = ""
        private set

    fun bind(name: String, logo: String, subtitle: String) {
        title = name
        this.logo = logo
        this.subtitle = subtitle
    }

    fun measure(width: Int, height: Int) = measureWidth(width)
}

/** A player's nickname over the hero played, at the start of the player's row. */
class HeroPlayerDelegate(view: View) : TextRowDelegate(view) {

    var name = ""
        private set

    fun bind(name: String, heroName: String, nickname: String) {
        this.name = name
        title = nickname
        subtitle = heroName
    }

    fun measure(width: Int) = measureWidth(width)
}
