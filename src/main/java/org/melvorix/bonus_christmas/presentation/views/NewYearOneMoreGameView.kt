/*
 * Shows the end-of-round panel, whose layout is inflated lazily into this frame the first time
 * bindingLazy is read. enableContinuePlay shows the "one more attempt" button, hides the
 * coefficient text and makes the panel visible. setListener wires the play-again and new-bet
 * buttons, each through a debounced click with the same interval.
 */
package org.melvorix.bonus_christmas.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.onDebouncedClick
import org.melvorix.uikit.utils.debounce.setDebouncedClickListener
import oa0.NewYearOneMoreGameBinding
import xj.StringResources

class NewYearOneMoreGameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation attaches the layout to this view. The lazy value has no synchronisation.
     */
    private val bindingLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
        NewYearOneMoreGameBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun hide() {
        this.visibility = View.GONE
    }

    /**
     * The coefficient text is cleared as well as hidden. The panel itself becomes visible only
     * after the button is set up.
     */
    fun enableContinuePlay(continueClick: () -> Unit) {
        with(bindingLazy.value) {
            oneMore.isVisible = true
            coefDescription.isVisible = false
            coefDescription.text = ""
            oneMoreTitle.text = context.getText(StringResources.one_more_attempt)
            oneMore.setDebouncedClickListener(Interval.INTERVAL_500) {
                continueClick.invoke()
            }
            this@NewYearOneMoreGameView.isVisible = true
        }
    }

    /**
     * This only sets up the two buttons; it does not change the panel's visibility.
     */
    fun setListener(actionPlay: () -> Unit, actionNewBet: () -> Unit) {
        with(bindingLazy.value) {
            playAgain.onDebouncedClick(Interval.INTERVAL_500) {
                actionPlay.invoke()
            }

            betButton.onDebouncedClick(Interval.INTERVAL_500) {
                actionNewBet.invoke()
            }
        }
    }
}
