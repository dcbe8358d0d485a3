/*
 * Builds the details panel of a successful-bet screen entirely at construction time. The style
 * picks a primary (coloured) or secondary (black text) layout, which is inflated into this frame.
 * Bet type and number are then set, and the bet-sum, coefficient and possible-win rows are filled
 * from the string and alert models. A row disappears when either its value or its title is null or
 * empty, and in coloured styles the dividers between rows follow that visibility. A non-empty
 * subtitle swaps the details for a single line of text.
 */
package org.melvorix.uikit.components.successbetalert

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import res.IdRes
import res.LayoutRes
import org.melvorix.uikit.components.successbetalert.model.BetDoneScreenStyleEnum
import org.melvorix.uikit.components.successbetalert.model.SuccessBetAlertModel
import org.melvorix.uikit.components.successbetalert.model.SuccessBetStringModel

/**
 * The three model parameters lead the constructor, so layout inflation cannot create this view and
 * it is built in code only.
 */
@SuppressLint("ViewConstructor")
class SuccessBetInfoView(
    private val betDoneScreenStyleEnum: BetDoneScreenStyleEnum,
    private val successBetStringModel: SuccessBetStringModel,
    private val successBetAlertModel: SuccessBetAlertModel,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each child lookup runs on first access and is then cached; bindAll is the first to touch
     * them, and it runs only after inflateLayout.
     */
    private val betTypeTv: AppCompatTextView by lazy {
        findViewById(IdRes.betTypeTv)
    }
    private val betNumberTv: AppCompatTextView by lazy {
        findViewById(IdRes.betNumberTv)
    }
    private val coefficientTv: AppCompatTextView by lazy {
        findViewById(IdRes.coefficientTv)
    }
    private val coefficientValueTv: AppCompatTextView by lazy {
        findViewById(IdRes.coefficientValueTv)
    }
    private val betSumTv: AppCompatTextView by lazy {
        findViewById(IdRes.betSumTv)
    }
    private val betSumValueTv: AppCompatTextView by lazy {
        findViewById(IdRes.betSumValueTv)
    }
    private val possibleWinTv: AppCompatTextView by lazy {
        findViewById(IdRes.possibleWinTv)
    }
    private val possibleWinValueTv: AppCompatTextView by lazy {
        findViewById(IdRes.possibleWinValueTv)
    }
    private val dividerTopPrimary: View by lazy {
        findViewById(IdRes.dividerTop)
    }
    private val dividerBottomPrimary: View by lazy {
        findViewById(IdRes.dividerBottom)
    }
    private val betSumSymbol: AppCompatTextView by lazy {
        findViewById(IdRes.betSumSymbolTv)
    }
    private val possibleWinSymbolTv: AppCompatTextView by lazy {
        findViewById(IdRes.possibleWinSymbolTv)
    }
    private val subTitleTv: AppCompatTextView by lazy {
        findViewById(IdRes.subTitleTv)
    }

    private val coefficientContainer: ConstraintLayout by lazy {
        findViewById(IdRes.coefficientContainer)
    }

    private val betSumContainer: ConstraintLayout by lazy {
        findViewById(IdRes.betSumContainer)
    }

    private val possibleWinContainer: ConstraintLayout by lazy {
        findViewById(IdRes.possibleWinContainer)
    }

    /**
     * The order matters because bindAll reads children that exist only after inflateLayout has
     * attached the layout to this view.
     */
    init {
        inflateLayout()
        bindAll()
    }

    /**
     * Black-text layouts lose only their separate divider view, while coloured layouts hide the
     * whole main container; the !! throws if the inflated layout lacks that id.
     */
    private fun hideMainContainer() {
        when (betDoneScreenStyleEnum) {
            BetDoneScreenStyleEnum.BOTTOM_SHEET_BLACK_TEXT, BetDoneScreenStyleEnum.ALERT_BLACK_TEXT -> {
                findViewById<View>(IdRes.divider)!!.isGone = true
            }

            else -> {
                findViewById<ConstraintLayout>(IdRes.mainContainer)!!.isGone = true
            }
        }
    }

    /**
     * secondary - используется для черного текста / primary - цветной
     */

    private fun inflateLayout() {
        // Used as an expression, this when must name every style, so a new enum value will not
        // compile until it gets a layout here.
        val layout = when (betDoneScreenStyleEnum) {
            BetDoneScreenStyleEnum.BOTTOM_SHEET_COLORED_TEXT -> LayoutRes.success_bet_info_primary
            BetDoneScreenStyleEnum.ALERT_COLORED_TEXT -> LayoutRes.success_bet_info_primary
            BetDoneScreenStyleEnum.BOTTOM_SHEET_BLACK_TEXT -> LayoutRes.success_bet_info_secondary
            BetDoneScreenStyleEnum.ALERT_BLACK_TEXT -> LayoutRes.success_bet_info_secondary
        }
        // Passing this as the root attaches the inflated hierarchy directly as children of this
        // frame.
        inflate(context, layout, this)
    }

    private fun bindBetSum() {
        // Both the amount and its title are required; for example, a sum of "100" with an empty
        // title still hides the row. The currency symbol is shown without a check of its own.
        if (successBetAlertModel.betSum.isNullOrEmpty() || successBetStringModel.betSumTitle.isNullOrEmpty()) {
            betSumContainer.isGone = true
        } else {
            betSumTv.text = successBetStringModel.betSumTitle
            betSumValueTv.text = successBetAlertModel.betSum
            betSumSymbol.text = successBetAlertModel.currencySymbol
        }
    }

    private fun bindCoefficient() {
        if (successBetAlertModel.coefficient.isNullOrEmpty() || successBetStringModel.coefficientTitle.isNullOrEmpty()) {
            coefficientContainer.isGone = true
        } else {
            coefficientTv.text = successBetStringModel.coefficientTitle
            coefficientValueTv.text = successBetAlertModel.coefficient
        }
    }

    private fun bindPossibleWin() {
        if (successBetAlertModel.possibleWin.isNullOrEmpty() || successBetStringModel.possibleWinTitle.isNullOrEmpty()) {
            possibleWinContainer.isGone = true
        } else {
            possibleWinTv.text = successBetStringModel.possibleWinTitle
            possibleWinValueTv.text = successBetAlertModel.possibleWin
            possibleWinSymbolTv.text = successBetAlertModel.currencySymbol
        }
    }

    private fun bindSubTitle() {
        if (!successBetStringModel.subTitle.isNullOrEmpty()) {
            subTitleTv.isVisible = true
            subTitleTv.text = successBetStringModel.subTitle
            betNumberTv.isGone = true
            betTypeTv.isGone = true
            hideMainContainer()
        }
    }

    /**
     * Bet type and number are set unconditionally, even when they are empty.
     */
    private fun bindAll() {
        betTypeTv.text = successBetAlertModel.betType
        betNumberTv.text = successBetAlertModel.betNumber
        bindBetSum()
        bindCoefficient()
        bindPossibleWin()
        // Dividers read the rows' final visibility, so they must come after the three row
        // bindings; for example, a missing bet sum hides the top divider, while present
        // coefficient and possible-win rows keep the bottom one.
        updateTopDivider()
        updateBottomDivider()
        // Runs last so that hiding type, number and the main container overrides what the earlier
        // steps showed.
        bindSubTitle()
    }

    private fun updateTopDivider() {
        if (betDoneScreenStyleEnum == BetDoneScreenStyleEnum.BOTTOM_SHEET_COLORED_TEXT || betDoneScreenStyleEnum == BetDoneScreenStyleEnum.ALERT_COLORED_TEXT) {
            // Black-text styles skip this branch and leave the top and bottom dividers untouched.
            dividerTopPrimary.isVisible =
                betSumContainer.isVisible && coefficientContainer.isVisible
        }
    }

    private fun updateBottomDivider() {
        if (betDoneScreenStyleEnum == BetDoneScreenStyleEnum.BOTTOM_SHEET_COLORED_TEXT || betDoneScreenStyleEnum == BetDoneScreenStyleEnum.ALERT_COLORED_TEXT) {
            dividerBottomPrimary.isVisible =
                coefficientContainer.isVisible && possibleWinContainer.isVisible
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Labels may take at most 60% of the offered width; for example, 400 px gives 240. The cap
        // is set before super.onMeasure so the children measure with it.
        val maxWidthFor60Percent = (MeasureSpec.getSize(widthMeasureSpec) * 0.6).toInt()
        coefficientTv.maxWidth = maxWidthFor60Percent
        betSumTv.maxWidth = maxWidthFor60Percent
        betTypeTv.maxWidth = maxWidthFor60Percent
        possibleWinTv.maxWidth = maxWidthFor60Percent

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object
}
