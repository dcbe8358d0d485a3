/*
 * Builds the content of the bet confirmation from three models passed in code. The init block
 * inflates one of two layouts according to the icon style. It then adds a SuccessBetInfoView into
 * its container, sets up or removes the Lottie animation, and schedules a check for separator
 * visibility. Child views are looked up lazily by id, so they can only be used once inflateLayout
 * has run. After construction, the owning dialog uses the two internal buttons, setTitle,
 * setButton and adjustMargins.
 */
package org.melvorix.uikit.components.successbetalert.alert

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import res.IdRes
import res.LayoutRes
import res.RawRes
import res.DimenRes
import org.melvorix.uikit.components.separator.Separator
import org.melvorix.uikit.components.successbetalert.SuccessBetInfoView
import org.melvorix.uikit.components.successbetalert.model.BetDoneIconStyleEnum
import org.melvorix.uikit.components.successbetalert.model.SuccessBetAlertModel
import org.melvorix.uikit.components.successbetalert.model.SuccessBetStringModel
import org.melvorix.uikit.components.successbetalert.model.TmpBetDoneUiModel

@SuppressLint("ViewConstructor")
class SuccessBetAlertDialogView constructor(
    private val betDoneUiModel: TmpBetDoneUiModel,
    private val successBetAlertModel: SuccessBetAlertModel,
    private val successBetStringModel: SuccessBetStringModel,
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(
    context, attrs, defStyle
) {
    /**
     * Each view is looked up once on first access and then cached.
     */
    private val successBetInfoView: FrameLayout by lazy {
        findViewById(IdRes.successBetInfoView)
    }

    private val tvTitle: AppCompatTextView by lazy {
        findViewById(IdRes.tvTitle)
    }

    internal val historyButton: Button by lazy {
        findViewById(IdRes.historyB)
    }

    internal val continueButton: Button by lazy {
        findViewById(IdRes.continueB)
    }

    private val lottieAnimationView: LottieAnimationView by lazy {
        findViewById(IdRes.lottieAnimationView)
    }

    private val contentContainer: LinearLayout by lazy {
        findViewById(IdRes.contentContainer)
    }

    private val nestedSeparator: Separator by lazy {
        findViewById(IdRes.nestedSeparator)
    }

    private val nestedScroll: NestedScrollView by lazy {
        findViewById(IdRes.nestedScroll)
    }

    /**
     * The order matters: inflation must come first, because every later step resolves views from
     * the inflated layout.
     */
    init {
        inflateLayout()
        addInfoView()
        setupLottie()
        postSeparatorUpdate()
    }

    /**
     * The screen style from the UI model and both data models are passed through to the nested
     * info view.
     */
    fun addInfoView() {
        successBetInfoView.addView(
            SuccessBetInfoView(
                betDoneUiModel.screenStyle,
                successBetStringModel,
                successBetAlertModel,
                context
            )
        )
    }

    /**
     * Clears the info block's top margin and sets the title's bottom margin to space_4;
     * reassigning layoutParams applies each change.
     */
    fun adjustMargins() {
        with(successBetInfoView) {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = 0
            layoutParams = params
        }

        with(tvTitle) {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(DimenRes.space_4)
            layoutParams = params
        }
    }

    fun inflateLayout() {
        // IMAGE uses the layout with the island; LOTTIE and NONE share the plain layout, which
        // setupLottie then adjusts.
        val layoutId = when (betDoneUiModel.iconStyle) {
                BetDoneIconStyleEnum.LOTTIE, BetDoneIconStyleEnum.NONE -> LayoutRes.success_bet_alert_action_dialog
                BetDoneIconStyleEnum.IMAGE -> LayoutRes.success_bet_alert_action_dialog_with_island
            }
        View.inflate(context, layoutId, this)
    }

    fun setupLottie() {
        // LOTTIE loads and shows the animation, NONE removes the view from contentContainer, and
        // IMAGE keeps the layout as it was inflated.
        when (betDoneUiModel.iconStyle) {
            BetDoneIconStyleEnum.LOTTIE -> {
                lottieAnimationView.setAnimation(RawRes.lottie_animation_main_message)
                lottieAnimationView.isVisible = true
            }

            BetDoneIconStyleEnum.NONE -> {
                contentContainer.removeView(lottieAnimationView)
            }

            else -> Unit
        }
    }

    fun postSeparatorUpdate() {
        // The check is posted so it runs after layout, when the scroll view knows its content
        // height; the separator is shown only while the content can still scroll down.
        post {
            nestedSeparator.isVisible = nestedScroll.canScrollVertically(1)
        }
    }

    /**
     * Texts are set directly as strings, although the parameter names say res.
     */
    internal fun setButton(historyRes: String, continueRes: String) {
        historyButton.text = historyRes
        continueButton.text = continueRes
    }

    internal fun setTitle(title: String) {
        // Adds a trailing exclamation mark when one is missing: "Bet placed" becomes "Bet
        // placed!", while "Done!" stays unchanged.
        tvTitle.text = if (title.endsWith('!')) title else "$title!"
    }
}
