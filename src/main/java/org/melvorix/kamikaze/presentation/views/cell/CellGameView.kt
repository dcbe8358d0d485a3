/*
 * Wraps the Kamikaze game field together with a winnings label and a take-money button. Callers
 * drive the round through this view: they register callbacks with setListeners, then forward
 * steps, coefficient updates, reveals and results, and each is passed on to KamikazeGameView. The
 * money controls stay hidden after inflation and appear once a result is shown, and the label text
 * is built from the result's win sums.
 */
package org.melvorix.kamikaze.presentation.views.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.melvorix.onexcore.utils.MoneyFormatter
import k52.CellGameBinding
import kotlin.LazyThreadSafetyMode
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.kamikaze.presentation.views.kamikaze.game_view.KamikazeGameView
import org.melvorix.uikit.utils.debounce.throttleClicksDebounce
import rs0.KamikazeGameResult
import xj.StringResources

class CellGameView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defAttrStyle) {

    /**
     * With LazyThreadSafetyMode.NONE there is no locking. Inflation into this layout happens on
     * first access, and every later call reuses the same views.
     */
    private val binding: CellGameBinding by lazy(LazyThreadSafetyMode.NONE) {
        CellGameBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Every access also makes the field visible, so any command forwarded through this property
     * shows the field as a side effect.
     */
    private val gameField: KamikazeGameView
        get() = binding.kamikazeGameField.apply { isVisible = true }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setMoneyVisibility(false)
    }

    // Multi-touch gestures are intercepted so the field only gets single touches
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return ev.pointerCount > 1
    }

    fun setFieldEnabled(enable: Boolean) {
        gameField.setFieldEnabled(enable)
    }

    fun setMoneyEnabled(isEnabled: Boolean) {
        binding.getMoney.isEnabled = isEnabled
    }

    fun resetGame() {
        gameField.reset()
    }

    fun setMoneyVisibility(isVisible: Boolean) {
        binding.currentMoney.isVisible = isVisible
        binding.getMoney.isVisible = isVisible
    }

    fun showGameResult(result: KamikazeGameResult) {
        gameField.showGameResult()
        // The take-money button is enabled only when at least one point has already earned money.
        setMoneyEnabled(result.kamikazePointMoneys.isNotEmpty())
        setMoneyVisibility(true)
        binding.currentMoney.text = formatMoneyText(result)
        gameField.showAnimations(result)
    }

    /**
     * The label shows the win sum for the latest reached point. For example, with three entries in
     * kamikazePointMoneys it formats winSums[2]. With no entries it shows "0.0" without reading
     * winSums.
     */
    fun formatMoneyText(result: KamikazeGameResult): String = context.run {
        if (result.kamikazePointMoneys.isEmpty()) {
            getString(StringResources.current_money_win, "0.0")
        } else {
            getString(
                StringResources.current_money_win,
                MoneyFormatter.format(result.winSums[result.kamikazePointMoneys.size - 1])
            )
        }
    }

    fun setListeners(
        onTakingGameStep: (cellId: Int) -> Unit,
        onGameFinished: () -> Unit,
        onEndMove: () -> Unit,
        onTakeMoneyClicked: () -> Unit
    ) {
        gameField.apply {
            this.onTakingGameStep = onTakingGameStep
            this.onGameFinished = onGameFinished
            this.onEndMove = onEndMove
            // Throttling the clicks keeps rapid taps on the button from firing onTakeMoneyClicked
            // several times.
            binding.getMoney.throttleClicksDebounce {
                onTakeMoneyClicked()
            }
        }
    }

    fun endGame() {
        gameField.endGame()
    }

    fun applyGameStep(result: KamikazeGameResult) {
        gameField.showBomb(result)
    }

    fun updateCoefficient(result: KamikazeGameResult) {
        gameField.performCoefficientAnimation(result.coefficient)
    }

    fun revealField() {
        gameField.revealField()
    }

    fun finishMove() {
        gameField.finishMove()
    }

    fun showWinningResult(result: KamikazeGameResult) {
        setMoneyVisibility(true)
        // On a loss the button area stays visible but the amount is hidden. Otherwise the label is
        // refreshed from the result and shown.
        if (result.gameResult == StatusBetEnum.LOSE) {
            binding.currentMoney.isVisible = false
        } else {
            binding.currentMoney.text = formatMoneyText(result)
            binding.currentMoney.isVisible = true
        }
    }
}
