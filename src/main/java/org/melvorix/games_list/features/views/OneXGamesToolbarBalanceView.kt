/*
 * Toolbar balance widget that inflates its layout into itself and forwards taps to three
 * replaceable callbacks. Wallet and pay taps go through a debounced listener. The refresh area
 * uses an interval listener that first spins the update icon with the refresh animation and then
 * calls onUpdatePressed. Callers assign the callbacks and push the displayed text through
 * setBalance, and the view keeps no balance value of its own.
 */
package org.melvorix.games_list.features.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import commonres.CommonAnim
import commonres.CommonAttr
import gameslistviews.ViewOneXGamesToolbarBalanceBinding
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebounceClickListener
import org.melvorix.uikit.utils.debounce.setIntervalClickListener

class OneXGamesToolbarBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each callback defaults to a no-op, so a tap before assignment does nothing; the listeners
     * read the property at tap time, so later reassignment takes effect.
     */
    var onUpdatePressed: () -> Unit = { }
    var onPayPressed: () -> Unit = { }
    var onChangeBalancePressed: () -> Unit = { }

    /**
     * Inflated with attachToRoot true, so the layout becomes this view's children; first access in
     * init triggers inflation.
     */
    private val binding: ViewOneXGamesToolbarBalanceBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewOneXGamesToolbarBalanceBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * Loaded on the first refresh tap and reused for each later one.
     */
    private val refreshAnimation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, CommonAnim.header_refresh)
    }

    init {
        with(binding.ivUpdate) {
            setImageColorByAttr(CommonAttr.primaryColor)
            setExternalBorderColorByAttr(CommonAttr.background)
            setInternalBorderColorByAttr(CommonAttr.background)
        }

        binding.clWallet.setDebounceClickListener {
            onChangeBalancePressed.invoke()
        }

        binding.btnPay.setDebounceClickListener {
            onPayPressed.invoke()
        }

        binding.flUpdateBalance.setIntervalClickListener(Interval.INTERVAL_1000, {
            binding.ivUpdate.startAnimation(refreshAnimation)
            onUpdatePressed.invoke()
        })

        with(binding.ivUpdate) {
            setImageColorByAttr(CommonAttr.primaryColor)
            setExternalBorderColorByAttr(CommonAttr.background)
            setInternalBorderColorByAttr(CommonAttr.background)
        }
    }

    /**
     * The string is shown exactly as given, with no formatting here.
     */
    fun setBalance(balance: String) {
        binding.tvBalance.text = balance
    }

}
