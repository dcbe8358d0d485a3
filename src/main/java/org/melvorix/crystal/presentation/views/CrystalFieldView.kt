/*
 * Shows a Crystal game as a vertical stack: a play button over a container that holds one text row
 * per round. setRounds draws a new game and reports each round to the callback as it adds it.
 * updateRounds redraws the rounds without reporting them.
 */
package org.melvorix.crystal.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import models.Round
import org.melvorix.crystal.R
import org.melvorix.crystal.presentation.game.CrystalGameCallback

/** The field: the play button and a row of crystals per round, each round reported to the callback as it falls. */
class CrystalFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var callback: CrystalGameCallback? = null
    private val playButton = Button(context).apply { setText(R.string.crystal_play) }
    private val rows = LinearLayout(context).apply { orientation = VERTICAL; id = R.id.crystalRows }

    init {
        orientation = VERTICAL
        addView(playButton)
        addView(rows)
        playButton.setOnClickListener { callback?.onPlayClicked() }
    }

    fun setUpdateInterface(callback: CrystalGameCallback) {
        this.callback = callback
    }

    /**
     * Clears first so rows are not duplicated; the callback gets the rounds in list order, each
     * right after its row is added.
     */
    fun setRounds(rounds: List<Round>) {
        clear()
        // Play is enabled unconditionally here, unlike updateRounds.
        playButton.isEnabled = true
        rounds.forEach { round ->
            addRow(round)
            callback?.onRoundChanged(round)
        }
    }

    /** Draws the rounds again without reporting them; play stays off while the game runs. */
    fun updateRounds(rounds: List<Round>, gameInProcess: Boolean) {
        clear()
        rounds.forEach(::addRow)
        playButton.isEnabled = !gameInProcess
    }

    fun clear() {
        rows.removeAllViews()
    }

    /**
     * Drops the callback so clicks and rounds reach no one afterwards.
     */
    fun release() {
        callback = null
    }

    private fun addRow(round: Round) {
        // Each crystal value indexes COLOURS, so it must be 0 to 3 or getString's lookup throws;
        // for example, crystals [0, 2] give the crystal_red and crystal_green strings joined with
        // ", ".
        rows.addView(TextView(context).apply { text = round.crystals.joinToString { context.getString(COLOURS[it]) } })
    }

    private companion object {
        val COLOURS = listOf(R.string.crystal_red, R.string.crystal_blue, R.string.crystal_green, R.string.crystal_yellow)
    }
}
