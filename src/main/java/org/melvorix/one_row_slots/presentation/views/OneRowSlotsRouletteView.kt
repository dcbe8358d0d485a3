/*
 * Builds a three-reel, one-row slot machine on an inflated layout and drives it from outside.
 * initSlots creates the OneRowSpinView reels and hands them to applyGameType. That method mounts
 * each reel in its container, styles the backgrounds, result plates and coefficient text for the
 * game type, and keeps the drawables for later. startSpin gives each reel its target index and one
 * shared SpinCompletionListener. After the third reel stops, that listener shows the result block
 * and fires the spin-end callback. The alpha listener must be set before initSlots, because each
 * reel copies it when it is created.
 */
package org.melvorix.one_row_slots.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import databinding.OneRowSlotsRouletteViewBinding
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import kotlin.math.min
import mappers.GameTypeResources
import org.melvorix.core.presentation.custom_views.slots.common.SpinView
import org.melvorix.core.presentation.dali.res.OneRowSlotsImageDali
import ak.ColorCompat

class OneRowSlotsRouletteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Inflated and attached to this view on first access. NONE skips locking, so access is assumed
     * to come from a single thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        OneRowSlotsRouletteViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * This list and the three view lists below are indexed in step with spinViews, so index i in
     * each refers to the same reel.
     */
    private val slotContainerViews by lazy {
        listOf(binding.firstSlotContainer, binding.secondSlotContainer, binding.thirdSlotContainer)
    }
    private val slotBackgroundViews by lazy {
        listOf(binding.firstSlotBackground, binding.secondSlotBackground, binding.thirdSlotBackground)
    }
    private val resultPltBackgroundViews by lazy {
        listOf(
            binding.firstResultPltBackground,
            binding.secondResultPltBackground,
            binding.thirdResultPltBackground
        )
    }
    private val resultPltContainerViews by lazy {
        listOf(binding.firstResultPlt, binding.secondResultPlt, binding.thirdResultPlt)
    }
    /**
     * Filled by applyGameType. setVisibleResultBlock uses result numbers as indices into it.
     */
    private var slotDrawables: Array<Drawable> = emptyArray()
    private var spinViews: List<OneRowSpinView> = emptyList()
    /**
     * Read only when SpinCompletionListener finishes, so it can be replaced at any point before a
     * spin ends.
     */
    private var spinAnimationEndListener: () -> Unit = {}
    /**
     * createSpinView copies this into each reel, so changing it later does not reach reels already
     * built.
     */
    private var alphaAnimationEndListener: () -> Unit = {}

    init {
        // The ratio is the long side over the short side, whatever the orientation. For example,
        // 1080x1920 gives 1.78 and keeps the defaults, while 1600x2000 gives 1.25 and sets V on
        // the container to 0.8f.
        val displayMetrics = context.resources.displayMetrics
        val ratio = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
            .toDouble() / min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        if (ratio < 1.4) {
            binding.container.updateLayoutParams<ConstraintLayout.LayoutParams> {
                verticalBias = 0.8f
            }
        }
    }

    /**
     * Always builds SPIN_SIZE fresh reels, each wired by createSpinView.
     */
    private fun getSlotViews() = List(SPIN_SIZE) { createSpinView() }

    /**
     * Each reel gets a one-element array, so coefficientList needs an entry for every reel; a
     * shorter list throws IndexOutOfBoundsException.
     */
    fun setCoefficients(coefficientList: List<Boolean>) {
        spinViews.forEachIndexed { index, oneRowSpinView ->
            oneRowSpinView.setCoefficients(booleanArrayOf(coefficientList[index]))
        }
    }

    fun loadBackgroundImage(daliModel: OneRowSlotsImageDali) {
        daliModel.loadImage(daliModel.getViewSlotMachineRes(), binding.oneRowSlotsMachineBackground)
    }

    fun createSpinView() = OneRowSpinView(context).apply {
        this.setAnimationEndListener(alphaAnimationEndListener)
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    fun initSlots(
        gameType: OneXGamesType, slotDrawables: Array<Drawable>
    ) {
        // The reels must exist before applyGameType runs, because it iterates them to mount and
        // style each one.
        spinViews = getSlotViews()
        applyGameType(gameType, slotDrawables)
    }

    fun loadImage(daliModel: OneRowSlotsImageDali) {
        loadBackgroundImage(daliModel)
    }

    fun hideResult() {
        // INVISIBLE keeps the result plate's space in the layout, unlike the GONE used for the
        // end-game block.
        binding.resultPltContainer.visibility = View.INVISIBLE
        spinViews.forEach {
            it.hide()
        }
    }

    fun applyGameType(gameType: OneXGamesType, drawables: Array<Drawable>) {
        // For each reel: mounts it in its slot container, applies the game's row background and
        // stroke, sets the plate image and passes in the symbol drawables.
        spinViews.forEachIndexed { index, spinView ->
            slotContainerViews[index].addView(spinView)

            slotBackgroundViews[index].setRowBackground(
                GameTypeResources.getRowBackground(gameType),
                GameTypeResources.getRowStroke(gameType)
            )
            resultPltBackgroundViews[index].setImageResource(GameTypeResources.getPltRes(gameType))

            spinView.setResources(drawables)
        }
        binding.resultCoeffText.setTextColor(
            ColorCompat.getColor(
                context, GameTypeResources.getPltTextColor(gameType)
            )
        )
        // Stored so that setVisibleResultBlock maps result numbers to the same symbols the reels
        // were given.
        this.slotDrawables = drawables
        binding.oneRowSlotsMachineBackground.setImageResource(GameTypeResources.getBgRes(gameType))
    }

    fun setEndGameLayoutVisible(show: Boolean) {
        binding.endGameLayoutContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun startSpinning() {
        spinViews.forEach { it.startSpinning() }
    }

    fun startSpin(
        numberList: List<Int>, coeffText: String, showResultCombination: Boolean
    ) {
        // One listener is shared by all reels so it can count their completions
        val spinCompletionListener = SpinCompletionListener(
            showResultCombination = showResultCombination,
            view = this,
            numberList = numberList,
            coeffText = coeffText
        )
        // numberList[i] is the stop index for reel i, so the list needs at least three entries. A
        // new listener is made on each call, so its completion count starts at zero every spin.
        spinViews.forEachIndexed { index, spinView ->
            spinView.startSpin(
                number = numberList[index],
                spinCompletionListener = spinCompletionListener,
                emptyArray()
            )
        }
    }

    fun finishSpins() {
        spinViews.forEach { it.finishSpinning() }
    }

    /**
     * Dims each reel whose flag is true. A false flag leaves that reel's current alpha unchanged.
     */
    internal fun setAlpha(coefficientList: List<Boolean>) {
        spinViews.forEachIndexed { index, oneRowSpinView ->
            oneRowSpinView.setAlpha(booleanArrayOf(coefficientList[index]))
        }
    }

    internal fun setAlphaAnimationEndListener(onAnimationEnd: () -> Unit) {
        alphaAnimationEndListener = onAnimationEnd
    }

    internal fun setSpinAnimationEndListener(onAnimationEnd: () -> Unit) {
        spinAnimationEndListener = onAnimationEnd
    }

    internal fun setVisibleCombination(
        numberList: List<Int>
    ) {
        // Reel i receives numberList[i] as a single-element list.
        spinViews.forEachIndexed { index, oneRowSpinView ->
            oneRowSpinView.setValue(listOf(numberList[index]))
        }
    }

    internal fun setVisibleResultBlock(numberList: List<Int>, coeffText: String) {
        binding.resultPltContainer.visibility = View.VISIBLE
        // Plate i shows slotDrawables[numberList[i]]. For example, numbers [2, 0, 2] give the
        // third, first and third symbols; a number outside slotDrawables throws.
        spinViews.forEachIndexed { index, _ ->
            resultPltContainerViews[index].setImageDrawable(slotDrawables[numberList[index]])
        }
        binding.resultCoeffText.text = coeffText
    }

    /**
     * It only counts callbacks, so it relies on each reel reporting completion exactly once.
     */
    class SpinCompletionListener(
        private val showResultCombination: Boolean,
        private val view: OneRowSlotsRouletteView,
        private val numberList: List<Int>,
        private val coeffText: String
    ) : SpinView.OnSpinCompleteListener {

        private var completedCount: Int = 0

        // Acts only once every reel has stopped
        override fun onSpinComplete() {
            completedCount++
            if (completedCount == SPIN_SIZE) {
                // The result block is filled before the spin-end callback runs, so the callback
                // sees the plates already set.
                if (showResultCombination) {
                    view.setVisibleResultBlock(numberList, coeffText)
                }
                view.spinAnimationEndListener.invoke()
            }
        }
    }

    companion object {
        /**
         * Sizes getSlotViews and is the completion count SpinCompletionListener waits for.
         */
        private const val SPIN_SIZE = 3
    }
}
