package org.melvorix.cyber.dota.impl.presentation.stage.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import org.melvorix.ui_common.utils.countDownTimerFlow
import org.melvorix.ui_common.utils.launchCatching

/**
 * A labelled value of the Dota stage (net worth, aegis, tormentor, Roshan): its title and a value,
 * or a countdown that runs in the scope given. [compact] items share a column and keep to one line.
 */
class DotaStageTeamItemView @JvmOverloads constructor(
    context: Context,
    private val compact: Boolean = false,
) : AppCompatTextView(context) {

    private var timerJob: Job? = null

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        if (compact) {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    fun setItem(title: String, value: String) {
        timerJob?.cancel()
        text = "$title $value"
    }

    /** Shows [title] with the time left of [time] ms, counting down; [onFinish] runs at 0. */
    fun setItemWithTimer(title: String, time: Long, scope: CoroutineScope, onFinish: () -> Unit = {}) {
        timerJob?.cancel()
        timerJob = countDownTimerFlow(time)
            .onEach { text = "$title ${format(it)}" }
            .onCompletion { cause -> if (cause == null) onFinish() }
            .launchCatching(scope) { it.printStackTrace() }
    }

    /** Shows the icon [image] ([iconPx] square) with the time left of [timer] ms, counting down, the text [textSize] px. */
    fun setItemWithTimer(image: Int, timer: Long, scope: CoroutineScope, iconPx: Int, textSize: Float) {
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
        val icon = androidx.core.content.ContextCompat.getDrawable(context, image)?.apply { setBounds(0, 0, iconPx, iconPx) }
        setCompoundDrawables(icon, null, null, null)
        setItemWithTimer("", timer, scope)
    }

    private fun format(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        timerJob?.cancel()
        super.onDetachedFromWindow()
    }
}
