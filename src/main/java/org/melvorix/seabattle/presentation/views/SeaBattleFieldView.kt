package org.melvorix.seabattle.presentation.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.melvorix.seabattle.presentation.CrossTypeEnum
import seabattlemodels.SeaBattleShot

/** A 10 x 10 sea: ships drawn as dark squares, each square's mark a [CrossView]; a tap on a square is reported. */
class SeaBattleFieldView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onCellClick: (x: Int, y: Int) -> Unit = { _, _ -> }

    private val size = (24 * resources.displayMetrics.density).toInt()

    private val cells = List(SIDE) { y ->
        val row = LinearLayout(context)
        addView(row)
        List(SIDE) { x ->
            FrameLayout(context).apply {
                setOnClickListener { onCellClick(x, y) }
                addView(CrossView(context))
                row.addView(this, LayoutParams(size, size))
            }
        }
    }

    init {
        orientation = VERTICAL
    }

    fun cross(x: Int, y: Int): CrossView = cells[y][x].getChildAt(0) as CrossView

    /** The sea with [ships] (lists of `[x, y]`) and every shot marked. */
    fun setField(ships: List<List<List<Int>>>, shots: List<SeaBattleShot>) {
        val ship = ships.flatten().map { it[0] to it[1] }.toSet() + shots.filter { it.result == KILL }.map { it.x to it.y }
        cells.forEachIndexed { y, row ->
            row.forEachIndexed { x, cell ->
                cell.setBackgroundColor(if (x to y in ship) SHIP else WATER)
                cross(x, y).run { cancelAnimations(); reset() }
            }
        }
        shots.forEach { cross(it.x, it.y).type = type(it.result) }
    }

    /** The newest [shots] pulse: a hit or a sunk ship is animated, a miss marked. */
    fun animateShots(shots: List<SeaBattleShot>, playerShip: Boolean) {
        shots.forEach { shot ->
            val cross = cross(shot.x, shot.y)
            if (shot.result == MISS) cross.type = CrossTypeEnum.ENABLED else cross.animateShot(shot.result == KILL, playerShip)
        }
    }

    private fun type(result: String) = when (result) {
        MISS -> CrossTypeEnum.ENABLED
        KILL -> CrossTypeEnum.KILL
        else -> CrossTypeEnum.CHECK
    }

    companion object {
        const val SIDE = 10
        const val MISS = "MISS"
        const val KILL = "KILL"
        private val SHIP = Color.rgb(0x37, 0x47, 0x4F)
        private val WATER = Color.rgb(0xB3, 0xE5, 0xFC)
    }
}
