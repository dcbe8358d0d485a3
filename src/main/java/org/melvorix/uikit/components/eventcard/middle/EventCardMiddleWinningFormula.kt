/*
 * Shows the middle of an event card for a two-player formula contest: two formulas with titles,
 * each player's name and three answers, a score, a time-left label and an optional information
 * line. Every value goes straight to a view in one inflated binding. Each resource-id overload
 * resolves text with context.getText, which keeps styled spans, and then delegates to its
 * CharSequence overload. Only the information and time-left setters decide visibility, and they do
 * it differently.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import databinding.EventCardMiddleWinningFormulaBinding
import org.melvorix.uikit.components.score.ScoreModel
import uikit.R
import uikit.UiKitComponent

@UiKitComponent
class EventCardMiddleWinningFormula @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.eventCardMiddleWinningFormulaStyle
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    /**
     * Inflated with this view as parent during construction. It is declared before init, so the
     * children already exist when the layout direction is forced.
     */
    private val binding: EventCardMiddleWinningFormulaBinding =
        EventCardMiddleWinningFormulaBinding
            .inflate(LayoutInflater.from(context), this)

    init {
        // Fixed to left-to-right so that start and end constraints are not mirrored under
        // right-to-left locales.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    fun setFirstFormula(@StringRes formulaId: Int) {
        // getText throws Resources.NotFoundException for an unknown id, and so do the other
        // resource overloads.
        setFirstFormula(context.getText(formulaId))
    }

    fun setFirstFormula(formula: CharSequence?) {
        binding.firstFormula.text = formula
    }

    fun setFirstFormulaTitle(@StringRes titleId: Int) {
        setFirstFormulaTitle(context.getText(titleId))
    }

    fun setFirstFormulaTitle(formulaTitle: CharSequence?) {
        binding.firstFormulaTitle.text = formulaTitle
    }

    fun setFirstPlayerFirstAnswer(@StringRes answerId: Int) {
        setFirstPlayerFirstAnswer(context.getText(answerId))
    }

    fun setFirstPlayerFirstAnswer(firstPlayerFirstAnswer: CharSequence?) {
        binding.firstPlayerFirstAnswer.text = firstPlayerFirstAnswer
    }

    fun setFirstPlayerName(@StringRes playerNameId: Int) {
        setFirstPlayerName(context.getText(playerNameId))
    }

    fun setFirstPlayerName(firstPlayerName: CharSequence?) {
        binding.firstPlayerName.text = firstPlayerName
    }

    fun setFirstPlayerSecondAnswer(@StringRes answerId: Int) {
        setFirstPlayerSecondAnswer(context.getText(answerId))
    }

    fun setFirstPlayerSecondAnswer(firstPlayerSecondAnswer: CharSequence?) {
        binding.firstPlayerSecondAnswer.text = firstPlayerSecondAnswer
    }

    fun setFirstPlayerThirdAnswer(@StringRes answerId: Int) {
        setFirstPlayerThirdAnswer(context.getText(answerId))
    }

    fun setFirstPlayerThirdAnswer(firstPlayerThirdAnswer: CharSequence?) {
        binding.firstPlayerThirdAnswer.text = firstPlayerThirdAnswer
    }

    fun setInformation(@StringRes informationId: Int) {
        setInformation(context.getText(informationId))
    }

    fun setInformation(information: CharSequence?) {
        // Null or empty text sets the line to GONE so the layout closes the gap. For example, ""
        // hides it and "Final" shows it.
        binding.information.isVisible = !information.isNullOrEmpty()
        binding.information.text = information
    }

    fun setScoreModel(scoreModel: ScoreModel) {
        // No text overload exists for the score here, so the model is the only way to fill it.
        binding.score.setScore(scoreModel)
    }

    fun setSecondFormula(@StringRes formulaId: Int) {
        setSecondFormula(context.getText(formulaId))
    }

    fun setSecondFormula(formula: CharSequence?) {
        binding.secondFormula.text = formula
    }

    fun setSecondFormulaTitle(@StringRes formulaTitleId: Int) {
        setSecondFormulaTitle(context.getText(formulaTitleId))
    }

    fun setSecondFormulaTitle(formulaTitle: CharSequence?) {
        binding.secondFormulaTitle.text = formulaTitle
    }

    fun setSecondPlayerFirstAnswer(@StringRes answerId: Int) {
        setSecondPlayerFirstAnswer(context.getText(answerId))
    }

    fun setSecondPlayerFirstAnswer(firstPlayerFirstAnswer: CharSequence?) {
        binding.secondPlayerFirstAnswer.text = firstPlayerFirstAnswer
    }

    fun setSecondPlayerName(@StringRes playerNameId: Int) {
        setSecondPlayerName(context.getText(playerNameId))
    }

    fun setSecondPlayerName(secondPlayerName: CharSequence?) {
        binding.secondPlayerName.text = secondPlayerName
    }

    fun setSecondPlayerSecondAnswer(@StringRes answerId: Int) {
        setSecondPlayerSecondAnswer(context.getText(answerId))
    }

    fun setSecondPlayerSecondAnswer(secondPlayerSecondAnswer: CharSequence?) {
        binding.secondPlayerSecondAnswer.text = secondPlayerSecondAnswer
    }

    fun setSecondPlayerThirdAnswer(@StringRes answerId: Int) {
        setSecondPlayerThirdAnswer(context.getText(answerId))
    }

    fun setSecondPlayerThirdAnswer(secondPlayerThirdAnswer: CharSequence?) {
        binding.secondPlayerThirdAnswer.text = secondPlayerThirdAnswer
    }

    fun setTimeLeft(@StringRes timeLeftId: Int) {
        setTimeLeft(context.getText(timeLeftId))
    }

    fun setTimeLeft(timeLeft: CharSequence?) {
        // Unlike information, null or empty time left makes the label INVISIBLE, so it keeps its
        // space and views constrained to it do not move.
        binding.timeLeft.isInvisible = timeLeft.isNullOrEmpty()
        binding.timeLeft.text = timeLeft
    }

}
