package org.melvorix.kamikaze.presentation.views.kamikaze.game_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import coreresources.R
import org.melvorix.core.domain.StatusBetEnum
import rs0.KamikazeGameResult

/**
 * Kamikaze's field: the coefficient, the current point's cells and, once the game is over, the outcome and the
 * bomb of every point flown. A tapped cell locks the field and is handed to [onTakingGameStep]; the step shown
 * ends the move ([onEndMove]), the end of the game calls [onGameFinished].
 */
class KamikazeGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onTakingGameStep: (cellId: Int) -> Unit = {}
    var onGameFinished: () -> Unit = {}
    var onEndMove: () -> Unit = {}

    private val coefficient = TextView(context)
    private val status = TextView(context)
    private val cells = LinearLayout(context)
    private val bombs = TextView(context)
    private var result: KamikazeGameResult? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        listOf(coefficient, status, cells, bombs).forEach(::addView)
    }

    fun setFieldEnabled(enable: Boolean) {
        cells.children.forEach { it.isEnabled = enable }
    }

    fun reset() {
        result = null
        coefficient.text = ""
        status.text = ""
        cells.removeAllViews()
        bombs.isVisible = false
    }

    fun showGameResult() {
        bombs.isVisible = false
    }

    /** Draws the game as [result] holds it: the current point's cells, or the last point flown once it is over. */
    fun showAnimations(result: KamikazeGameResult) {
        this.result = result
        performCoefficientAnimation(result.coefficient)
        if (result.active) newPoint(result) else {
            showCells(result.columns)
            result.picks.lastOrNull()?.let { markCell(result, it) }
            setFieldEnabled(false)
        }
    }

    /** Opens the cell the player took at the point just flown: safe, or the bomb. */
    fun showBomb(result: KamikazeGameResult) {
        this.result = result
        result.picks.lastOrNull()?.let { markCell(result, it) }
        onEndMove()
    }

    fun performCoefficientAnimation(coefficient: Double) {
        this.coefficient.text = context.getString(R.string.kamikaze_coefficient, coefficient.toString())
    }

    /** The next point's cells. */
    fun finishMove() {
        result?.let(::newPoint)
    }

    /** Shows each point's bomb. */
    fun revealField() {
        val result = result ?: return
        bombs.text = context.getString(
            R.string.kamikaze_bombs, result.losing.take(result.picks.size).joinToString { (it + 1).toString() }
        )
        bombs.isVisible = true
    }

    fun endGame() {
        setFieldEnabled(false)
        onGameFinished()
    }

    private fun newPoint(result: KamikazeGameResult) {
        status.text = context.getString(R.string.kamikaze_point, result.picks.size + 1, result.rows)
        showCells(result.columns)
        setFieldEnabled(true)
    }

    private fun showCells(count: Int) {
        cells.removeAllViews()
        repeat(count) { cellId ->
            cells.addView(Button(context).apply {
                text = context.getString(R.string.kamikaze_cell, cellId + 1)
                setOnClickListener {
                    setFieldEnabled(false)
                    onTakingGameStep(cellId)
                }
            })
        }
    }

    private fun markCell(result: KamikazeGameResult, cellId: Int) {
        val lost = result.gameResult == StatusBetEnum.LOSE
        (cells.getChildAt(cellId) as? Button)?.setText(if (lost) R.string.kamikaze_bomb else R.string.kamikaze_safe)
        status.text = when (result.gameResult) {
            StatusBetEnum.WIN -> context.getString(R.string.choice_game_win, MoneyFormatter.format(result.winSum, ValueType.LIMIT))
            StatusBetEnum.LOSE -> context.getString(R.string.kamikaze_lost, result.picks.size)
            else -> status.text
        }
    }
}
