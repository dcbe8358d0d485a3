/*
 * Shows two sides, each with a logo, a name and a secondary score text, plus a list of score pairs
 * rendered by a TextPairAdapter under a ScrollLayoutManager. Text setters hide their view on null
 * or empty text, and logo setters hide on a null drawable. setScores and setScroll share the
 * adapter's item count and the manager's scroll flag. Each recomputes the fade gradient from both,
 * so the two can be called in either order.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import core.AttrRes
import core.Keep
import databinding.EventCardMiddleScoreBinding
import org.melvorix.uikit.utils.recycerview.ScrollLayoutManager

@Keep
public class EventCardMiddleScore @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardMiddleScoreStyle
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    private val binding: EventCardMiddleScoreBinding =
        EventCardMiddleScoreBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Kept as a field because setScroll and setScores read and write its isScrollable flag after
     * construction.
     */
    private val layoutManager: ScrollLayoutManager =
        ScrollLayoutManager(context, reverseLayout = false)
    private val adapter: TextPairAdapter = TextPairAdapter()

    /**
     * Manager and adapter are attached once here, and later calls only replace the adapter's
     * items.
     */
    init {
        binding.scores.layoutManager = layoutManager
        binding.scores.adapter = adapter
    }

    public fun setTopLogo(@DrawableRes resId: Int) {
        setTopLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setTopLogo(logo: Drawable?) {
        binding.topLogo.isVisible = logo != null
        binding.topLogo.setImageDrawable(logo)
    }

    public fun setTopLogo(url: String) {
        binding.topLogo.load(url)
    }

    public fun setBotLogo(@DrawableRes resId: Int) {
        setBotLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setBotLogo(logo: Drawable?) {
        binding.botLogo.isVisible = logo != null
        binding.botLogo.setImageDrawable(logo)
    }

    public fun setBotLogo(url: String) {
        binding.botLogo.load(url)
    }

    public fun setTopTeamName(@StringRes text: Int) {
        setTopTeamName(context.getText(text))
    }

    public fun setTopTeamName(text: CharSequence?) {
        // Null or empty text hides the name as GONE, so the layout closes the gap it leaves.
        binding.topTeamName.isVisible = !text.isNullOrEmpty()
        binding.topTeamName.text = text
    }

    public fun setBotTeamName(@StringRes text: Int) {
        setBotTeamName(context.getText(text))
    }

    public fun setBotTeamName(text: CharSequence?) {
        binding.botTeamName.isVisible = !text.isNullOrEmpty()
        binding.botTeamName.text = text
    }

    public fun setTopSeekScore(@StringRes text: Int) {
        setTopSeekScore(context.getText(text))
    }

    public fun setTopSeekScore(text: CharSequence?) {
        binding.topSeekScore.isVisible = !text.isNullOrEmpty()
        binding.topSeekScore.text = text
    }

    public fun setBotSeekScore(@StringRes text: Int) {
        setBotSeekScore(context.getText(text))
    }

    public fun setBotSeekScore(text: CharSequence?) {
        binding.botSeekScore.isVisible = !text.isNullOrEmpty()
        binding.botSeekScore.text = text
    }

    public fun setScores(scores: List<Pair<String, String>>) {
        adapter.replaceItems(scores)
        // isInvisible keeps the separator's space when there are no pairs, so the surrounding
        // views do not shift between the empty and filled states.
        binding.verticalSeparator.isInvisible = adapter.itemCount == 0
        // По умолчанию надо показывать последнюю
        if (adapter.itemCount > 0) binding.scores.scrollToPosition(adapter.itemCount - 1)
        // The gradient shows only for more than three pairs while scrolling is off. Five pairs
        // with scrolling disabled show it, while three pairs, or any count with scrolling enabled,
        // do not.
        binding.fadeGradient.isVisible = adapter.itemCount > 3 && !layoutManager.isScrollable
    }

    public fun setScroll(canScroll: Boolean) {
        layoutManager.isScrollable = canScroll
        // This is the same condition as in setScores, repeated so that toggling scrolling after
        // the items are set still updates the gradient.
        binding.fadeGradient.isVisible = !canScroll && adapter.itemCount > 3
    }

    public companion object {
    }
}
