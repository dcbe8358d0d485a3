/*
 * Animates a coin toss on an image view and lands it on a given side. toss() runs in the caller's
 * coroutine scope and first cancels any toss still running. It then alternates the head and tail
 * images over eight flips, shows the selected face, and calls the callback set through
 * setFinishEvent.
 */
package org.melvorix.heads_or_tails.presentation.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.resources.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.melvorix.heads_or_tails.domain.models.CoinSideModel

/** The tossed coin: it flips a few times and lands on the side it is given, then says so. */
class TossCoinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var finishEvent: () -> Unit = {}
    private var tossJob: Job? = null

    fun setFinishEvent(event: () -> Unit) {
        finishEvent = event
    }

    fun toss(coinSideModel: CoinSideModel, tossCoinViewCoroutineScope: CoroutineScope) {
        tossJob?.cancel()
        tossJob = tossCoinViewCoroutineScope.launch {
            // Even flips show the head at full height and odd flips show the tail squashed to 30%.
            // Eight flips of 90 ms take 720 ms before the coin lands.
            repeat(FLIPS) { flip ->
                setImageResource(if (flip % 2 == 0) R.drawable.head_coin else R.drawable.tail_coin)
                scaleY = if (flip % 2 == 0) 1f else 0.3f
                delay(FLIP_MILLIS)
            }
            scaleY = 1f
            setImageResource(
                if (coinSideModel == CoinSideModel.TAIL) R.drawable.tail_coin_selected else R.drawable.head_coin_selected
            )
            finishEvent()
        }
    }

    private companion object {
        const val FLIPS = 8
        const val FLIP_MILLIS = 90L
    }
}
