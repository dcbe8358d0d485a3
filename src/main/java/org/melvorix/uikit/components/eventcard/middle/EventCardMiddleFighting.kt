/*
 * Lays out the middle part of a fighting event card: two competitors with logos, names and overall
 * scores, an info line, a result title and up to five per-round columns. Callers push each value
 * through a setter. Every setter hands its text view to the shared Styler, which hides the view
 * when there is nothing to show and picks either a text style or a tinted glyph. Round columns are
 * wrapped as FightResultView triples and filled by setResults, which uses getTintedDrawable to
 * turn a FightCellDrawable into a glyph. The five glyphs are loaded lazily, once per view, and
 * then reused.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import databinding.EventCardMiddleFightingBinding
import model.FightCellContent
import model.FightResult
import org.melvorix.uikit.core.eventcard.ScoreState
import org.melvorix.uikit.core.eventcard.middle.FightCellDrawable
import org.melvorix.uikit.utils.getAttrColor
import org.melvorix.uikit.utils.setTextAppearanceCompat
import uikit.Keep
import uikit.R

@Keep
class EventCardMiddleFighting @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.eventCardMiddleFightingStyle,
) : ConstraintLayout(context, attrs, defStyleAttr),
    EventCardMiddleView {

    /**
     * Inflating with this view as parent attaches the layout's children directly to this
     * ConstraintLayout.
     */
    private val binding = EventCardMiddleFightingBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each glyph is loaded and tinted only on first request; every later cell of this card then
     * gets the same Drawable instance.
     */
    private val bDrawable by lazy { styler.tintedDrawable(context, R.drawable.ic_glyph_fighting_b) }
    private val fDrawable by lazy { styler.tintedDrawable(context, R.drawable.ic_glyph_fighting_f) }
    private val fsDrawable by lazy { styler.tintedDrawable(context, R.drawable.ic_glyph_fighting_fs) }
    private val koDrawable by lazy { styler.tintedDrawable(context, R.drawable.ic_glyph_fighting_ko) }
    private val rDrawable by lazy { styler.tintedDrawable(context, R.drawable.ic_glyph_fighting_r) }

    /**
     * This is a getter, not a stored list: each access builds fresh wrappers around the same five
     * column views, in round order, so index 0 is the first round.
     */
    private val fightResultViews: Sequence<FightResultView>
        get() = sequenceOf(
            FightResultView(binding.firstGameTitle, binding.topFirstGameScore, binding.botFirstGameScore),
            FightResultView(binding.secondGameTitle, binding.topSecondGameScore, binding.botSecondGameScore),
            FightResultView(binding.thirdGameTitle, binding.topThirdGameScore, binding.botThirdGameScore),
            FightResultView(binding.fourthGameTitle, binding.topFourthGameScore, binding.botFourthGameScore),
            FightResultView(binding.fifthGameTitle, binding.topFifthGameScore, binding.botFifthGameScore),
        )

    /**
     * Maps each glyph kind to its cached tinted drawable. The value is null if the resource cannot
     * be loaded, and bindDrawableText then hides the target view.
     */
    fun getTintedDrawable(fightCellDrawable: FightCellDrawable) = when (fightCellDrawable) {
        FightCellDrawable.B -> bDrawable
        FightCellDrawable.F -> fDrawable
        FightCellDrawable.FS -> fsDrawable
        FightCellDrawable.KO -> koDrawable
        FightCellDrawable.R -> rDrawable
    }

    fun setBotLogo(@DrawableRes resId: Int) = setBotLogo(ContextCompat.getDrawable(context, resId))
    /**
     * A null drawable hides the logo instead of leaving an empty image slot.
     */
    fun setBotLogo(drawable: Drawable?) {
        binding.botLogo.isGone = drawable == null
        binding.botLogo.setImageDrawable(drawable)
    }

    fun setBotLogo(
        url: String,
        placeholder: Drawable? = binding.botLogo.placeholder,
    ) {
        binding.botLogo.showOrHide(url, placeholder)
    }

    /**
     * The score state picks the text style, and a null or empty text hides the score.
     */
    fun setBotResultGameScore(
        text: CharSequence?,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = styler.bindScoreText(binding.botResultScore, text, scoreState)

    /**
     * Shows a glyph in place of the score text.
     */
    fun setBotResultGameScore(drawable: FightCellDrawable) =
        styler.bindDrawableText(binding.botResultScore, getTintedDrawable(drawable))

    fun setBotResultGameScore(
        @StringRes text: Int,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = setBotResultGameScore(context.getText(text), scoreState)

    fun setBotTeamName(text: CharSequence?) = styler.bindText(binding.botTeamName, text)

    fun setBotTeamName(@StringRes text: Int) = setBotTeamName(context.getText(text))

    fun setInfoText(text: CharSequence?) = styler.bindText(binding.liveInfo, text)

    fun setInfoText(@StringRes text: Int) = setInfoText(context.getText(text))

    fun setResultGameTitle(text: CharSequence?) = styler.bindText(binding.resultTitle, text)

    fun setResultGameTitle(@StringRes text: Int) = setResultGameTitle(context.getString(text))

    /**
     * Binds column i to results[i] and shows it; columns past the list size are hidden, and
     * results beyond the fifth are ignored. For three results, rounds one to three are filled and
     * shown while four and five are hidden; an empty list hides all five. Visibility is set after
     * bind, so a shown column's title and cells end up visible even where bind hid them for empty
     * text.
     */
    fun setResults(results: List<FightResult>) {
        fightResultViews.forEachIndexed { index, item ->
            if (index < results.size) {
                item.bind(results[index], ::getTintedDrawable)
            }
            item.setVisible(index < results.size)
        }
    }

    fun setTopLogo(@DrawableRes resId: Int) = setTopLogo(ContextCompat.getDrawable(context, resId))
    fun setTopLogo(drawable: Drawable?) {
        binding.topLogo.isGone = drawable == null
        binding.topLogo.setImageDrawable(drawable)
    }

    fun setTopLogo(
        url: String,
        placeholder: Drawable? = binding.topLogo.placeholder,
    ) {
        binding.topLogo.showOrHide(url, placeholder)
    }

    fun setTopResultGameScore(text: CharSequence?, scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT) =
        styler.bindScoreText(binding.topResultScore, text, scoreState)

    fun setTopResultGameScore(drawable: FightCellDrawable) =
        styler.bindDrawableText(binding.topResultScore, getTintedDrawable(drawable))

    fun setTopResultGameScore(
        @StringRes text: Int,
        scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
    ) = setTopResultGameScore(context.getText(text), scoreState)

    fun setTopTeamName(text: CharSequence?) = styler.bindText(binding.topTeamName, text)

    fun setTopTeamName(@StringRes text: Int) = setTopTeamName(context.getText(text))

    private class Styler {

        fun tintedDrawable(context: Context, @DrawableRes id: Int): Drawable? =
            ContextCompat.getDrawable(context, id)
                ?.apply {
                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other drawables loaded from the same resource.
                    mutate()
                    // The tint comes from the uikitSecondary colour attribute resolved against
                    // this context, so it follows the card's theme.
                    setTint(getAttrColor(context, R.attr.uikitSecondary))
                }

        fun bindDrawableText(
            textView: TextView,
            drawable: Drawable?,
        ) {
            // Clears any score text and puts the glyph at the start. With a glyph the view gets
            // space_2 start padding; without one it is hidden and its padding is reset to zero.
            textView.isVisible = drawable != null

            textView.text = ""
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            textView.setPadding(
                if (drawable == null) 0 else textView.resources.getDimensionPixelSize(R.dimen.space_2), 0, 0, 0,
            )
        }

        fun bindScoreText(
            textView: TextView,
            text: CharSequence?,
            scoreState: ScoreState,
        ) {
            textView.isVisible = !text.isNullOrEmpty()
            textView.text = text
            // Removes any glyph and padding that an earlier bindDrawableText left on this reused
            // view.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            textView.setPadding(0, 0, 0, 0)
            // Each ScoreState maps to one caption style: active states use Medium weight and
            // inactive states use Regular, while the green states use the static green colour.
            textView.setTextAppearanceCompat(
                when (scoreState) {
                    ScoreState.ACTIVE_DEFAULT -> R.style.TextStyle_Caption_Medium_L_TextPrimary
                    ScoreState.INACTIVE_DEFAULT -> R.style.TextStyle_Caption_Regular_L_Secondary
                    ScoreState.ACTIVE_GREEN -> R.style.TextStyle_Caption_Medium_L_StaticGreen
                    ScoreState.INACTIVE_GREEN -> R.style.TextStyle_Caption_Regular_L_StaticGreen
                },
            )
        }

        // Plain text binding: null or empty text hides the view, and any other text shows it.
        fun bindText(textView: TextView, text: CharSequence?) {
            textView.isVisible = !text.isNullOrEmpty()
            textView.text = text
        }
    }

    /**
     * Holds one round column, made up of its title and the two competitors' cells.
     */
    private data class FightResultView(
        val title: TextView,
        val topCell: TextView,
        val botCell: TextView,
    ) {

        fun bind(
            fightResult: FightResult,
            getTintedDrawable: (FightCellDrawable) -> Drawable?,
        ) {
            bindTitle(title, fightResult.title)
            bindCell(topCell, fightResult.top, getTintedDrawable)
            bindCell(botCell, fightResult.bottom, getTintedDrawable)
        }

        private fun bindTitle(textView: TextView, text: CharSequence?) =
            styler.bindText(textView, text)

        private fun bindCell(
            fightCellV: TextView,
            fightCellContent: FightCellContent,
            getTintedDrawable: (FightCellDrawable) -> Drawable?,
        ) {
            // Text wins over a glyph, so a cell with non-empty text is bound as a score even if it
            // also carries a drawable. With neither, the cell is left as it was last bound.
            if (fightCellContent.text.isNullOrEmpty().not()) {
                styler.bindScoreText(
                    fightCellV,
                    fightCellContent.text,
                    fightCellContent.scoreState,
                )
            } else if (fightCellContent.drawable != null) {
                styler.bindDrawableText(
                    fightCellV,
                    getTintedDrawable(requireNotNull(fightCellContent.drawable)),
                )
            }
        }

        fun setVisible(visible: Boolean) {
            title.isVisible = visible
            topCell.isVisible = visible
            botCell.isVisible = visible
        }
    }

    private companion object {
        /**
         * One stateless Styler is shared by every instance of this view and by FightResultView;
         * being in the companion is what lets the nested class reach it without a reference to the
         * outer view.
         */
        val styler = Styler()
    }
}
