package org.melvorix.super_mario.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import coreresources.R

/**
 * Three boxes Mario can hit and a result line. A tap on a box (while the board takes taps) is reported; the hit plays
 * out and reports its end; a win or a mushroom is shown in the boxes and reports its end too.
 */
class SuperMarioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val boxes = LinearLayout(context)
    private val result = TextView(context).apply { id = R.id.marioResult }
    private var boxClick: (Int) -> Unit = {}
    private var boxClickEnd: () -> Unit = {}
    private var handleGame: () -> Unit = {}
    private var showHint: (Boolean) -> Unit = {}
    private var boxesReady: () -> Unit = {}
    private var endMushroom: () -> Unit = {}
    private var endWin: () -> Unit = {}
    private var interaction = false

    init {
        orientation = VERTICAL
        BOXES.forEachIndexed { index, name ->
            boxes.addView(Button(context).apply {
                setText(name)
                setOnClickListener { if (interaction) boxClick(index) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(boxes)
        addView(result)
    }

    fun setBoxClick(listener: (Int) -> Unit) { boxClick = listener }
    fun setBoxClickEndAnimation(listener: () -> Unit) { boxClickEnd = listener }
    fun setHandleGame(listener: () -> Unit) { handleGame = listener }
    fun setShowHintText(listener: (Boolean) -> Unit) { showHint = listener }
    fun setOnBoxesReadyForClick(listener: () -> Unit) { boxesReady = listener }
    fun setEndMushroomAnimation(listener: () -> Unit) { endMushroom = listener }
    fun setEndWinAnimation(listener: () -> Unit) { endWin = listener }

    fun setInteractionEnabled(enabled: Boolean) {
        interaction = enabled
        boxes.children.forEach { it.isEnabled = enabled }
    }

    /** The board is ready for a new round: boxes closed, the hint shown. */
    fun setActiveState() {
        boxes.children.forEachIndexed { index, box -> (box as Button).setText(BOXES[index]); box.isSelected = false }
        showHint(true)
        post { boxesReady() }
    }

    fun selectBox(index: Int) {
        boxes.children.forEachIndexed { i, box -> box.isSelected = i == index }
        showHint(false)
    }

    /** Mario jumps at the box; the hit's end goes on to the game. */
    fun playBoxAnimation(index: Int) {
        post {
            boxClickEnd()
            handleGame()
        }
    }

    fun showMushroomResult(indexes: List<Int>) {
        indexes.forEach { (boxes.getChildAt(it) as Button).setText(R.string.mario_mushroom) }
        post { endMushroom() }
    }

    /** Every box opened, what it held shown; the hit one is marked. */
    fun showWinResult(boxValues: List<Int>, index: Int) {
        boxValues.forEachIndexed { i, value -> (boxes.getChildAt(i) as Button).text = box(value) }
        boxes.getChildAt(index).isSelected = true
        post { endWin() }
    }

    fun showChoiceBoxes(indexes: List<Int>) {
        boxes.children.forEachIndexed { i, box -> box.isSelected = i in indexes }
    }

    fun showGameResult(indexes: List<Int>, finished: Boolean, win: Boolean, coeff: Int) {
        showChoiceBoxes(indexes)
        result.text = if (win) context.getString(R.string.mario_win, coeff) else context.getString(R.string.mario_lose)
        if (finished) setInteractionEnabled(false)
    }

    fun stopAnimations() = Unit

    fun reset() {
        result.text = ""
        boxes.children.forEachIndexed { index, box -> (box as Button).setText(BOXES[index]); box.isSelected = false }
    }

    private fun box(value: Int) = if (value > 0) context.getString(R.string.mario_prize, value) else context.getString(R.string.mario_mushroom)

    private companion object {
        val BOXES = listOf(R.string.super_mario_first, R.string.super_mario_second, R.string.super_mario_third)
    }
}
