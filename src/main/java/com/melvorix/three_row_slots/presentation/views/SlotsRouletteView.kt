/*
 * Builds a three-reel slot machine: setGameType chooses the machine and row art for the game and
 * creates one spin view per reel container, and later spin, coefficient and reset calls are fanned
 * out to those reels by index. The fade listener is copied into the last reel when it is created,
 * so it must be set before setGameType. The spin listener is read only when the reels finish, so
 * it can change later. A per-call counter merges the three reel callbacks into one spin-end event.
 */
package com.melvorix.three_row_slots.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import com.melvorix.three_row_slots.presentation.utils.ThreeRowSlotsUtils
import databinding.SlotsRouletteViewBinding
import kotlin.LazyThreadSafetyMode
import org.melvorix.core.presentation.custom_views.slots.common.SpinView
import org.melvorix.core.presentation.dali.res.ThreeRowSlotsImageDali

class SlotsRouletteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { SlotsRouletteViewBinding.inflate(LayoutInflater.from(context), this, true) }

    private val slotContainerViews by lazy {
        listOf(binding.firstSlotContainer, binding.secondSlotContainer, binding.thirdSlotContainer)
    }
    private val slotBackgroundViews by lazy {
        listOf(binding.firstSlotBackground, binding.secondSlotBackground, binding.thirdSlotBackground)
    }

    /**
     * Stays GAME_OF_THRONES until setGameType runs; only the resource lookups for the machine and
     * row art read it.
     */
    private var gameType: OneXGamesType = OneXGamesType.GAME_OF_THRONES

    private var spinAnimationEndListener: () -> Unit = {}
    private var alphaAnimationEndListener: () -> Unit = {}

    //region: spinViews
    private var spinViews: List<ThreeRowSpinView> = emptyList()
    //endregion

    internal fun setSpinAnimationEndListener(onAnimationEnd: () -> Unit) {
        spinAnimationEndListener = onAnimationEnd
    }

    internal fun setAlphaAnimationEndListener(onAnimationEnd: () -> Unit) {
        alphaAnimationEndListener = onAnimationEnd
    }

    private fun updateMachineBackground() =
        binding.slotsMachineBackground.setImageResource(ThreeRowSlotsUtils.machineBackgroundRes(gameType))

    private fun loadMachineBackground(daliModel: ThreeRowSlotsImageDali) {
        val imageRes = daliModel.getViewSlotMachineRes()
        daliModel.loadImage(imageRes, binding.slotsMachineBackground)
    }

    internal fun reset() {
        spinViews.forEach { it.reset() }
    }

    /**
     * Row i goes to reel i, so the outer array needs at least as many rows as there are spin
     * views, or indexing throws.
     */
    internal fun setCoefficients(coefficientItem: Array<BooleanArray>) {
        spinViews.forEachIndexed { i, spinView -> spinView.setCoefficients(coefficientItem[i]) }
    }

    internal fun setVisibleCombination(value: Array<IntArray>) {
        spinViews.forEachIndexed { i: Int, spinView: ThreeRowSpinView ->
            spinView.setValue(value[i])
        }
    }

    /**
     * Only the reel at index 2, the last of PARTS, gets the fade listener, so a fade end is
     * reported once for the machine instead of once per reel.
     */
    private fun createSpinViews(drawables: Array<Drawable>) = List(PARTS) { index ->
        val isLastView: Boolean = index == 2
        val spinView = createSpinView(isLastView)
        slotContainerViews[index].addView(spinView)

        //устанавливаем подложку
        slotBackgroundViews[index].setRowBackground(
            ThreeRowSlotsUtils.rowBackgroundRes(gameType),
            ThreeRowSlotsUtils.rowStrokeRes(gameType)
        )
        spinView.setResources(drawables)
        spinView
    }

    internal fun setGameType(gameType: OneXGamesType, slotDrawables: Array<Drawable>) {
        this.gameType = gameType

        updateMachineBackground()
        // Runs after gameType is assigned because createSpinViews reads it to pick the row
        // background and stroke.
        spinViews = createSpinViews(slotDrawables)
    }

    private fun createSpinView(isLastView: Boolean): ThreeRowSpinView {
        val alphaAnimationEnd = if (isLastView) {
            alphaAnimationEndListener
        } else {
            null
        }

        return ThreeRowSpinView(context, alphaAnimationEnd).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    internal fun setMachineBackgroundImage(daliModel: ThreeRowSlotsImageDali) {
        loadMachineBackground(daliModel)
    }

    internal fun startSpins() {
        spinViews.forEach { it.startSpin() }
    }

    fun stopSpins() {
        spinViews.forEach { it.stopSpin() }
    }

    /**
     * value[i][0] is the target for reel i, and a missing optional row becomes an empty array.
     * count is local, so each spin call keeps its own tally and calls spinAnimationEndListener on
     * exactly the third reel callback; callbacks 1 and 2 do nothing.
     */
    internal fun spin(value: Array<IntArray>, optional: Array<Array<Drawable>>) {
        var count = 0

        // Fires the spin end listener once all three reels have stopped
        val listener = object : SpinView.AnimationEndListener {
            override fun onAnimationEnd() {
                count++
                if (count == PARTS) spinAnimationEndListener()
            }
        }

        spinViews.forEachIndexed { i, spinView ->
            spinView.spinToValue(value[i][0], listener, optional.getOrNull(i) ?: emptyArray())
        }
    }

    companion object {
        private const val PARTS = 3
    }
}
