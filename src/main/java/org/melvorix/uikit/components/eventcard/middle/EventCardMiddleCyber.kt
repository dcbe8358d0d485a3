/*
 * Lays out a horizontal scoreboard row: the score sits in the centre, and each side has a victory
 * indicator, then a team logo, then a team name, mirrored outward. Children are inflated from a
 * view binding and placed by hand. onMeasure lets FrameLayout measure every child, then
 * re-measures both names to share the width that is left. onLayout then chains each child outward
 * from the score using those measured sizes. The setters only change content and visibility; the
 * next measure and layout pass picks up any change in size.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import org.melvorix.uikit.components.score.ScoreModel
import uikit.Attrs
import uikit.Dimens
import uikit.UiComponent
import viewbinding.EventCardMiddleCyberBinding
import androidx.core.content.ContextCompat

@UiComponent
class EventCardMiddleCyber @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.eventCardMiddleStyle
) : FrameLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    /**
     * Gaps used in the layout chain: smallSpacing sits between the score and each indicator, and
     * largeSpacing sits between indicator and logo and between logo and name.
     */
    private val smallSpacing = resources.getDimensionPixelSize(Dimens.space_4)
    private val largeSpacing = resources.getDimensionPixelSize(Dimens.space_8)

    /**
     * Inflating with this as the parent attaches the layout's children directly to this
     * FrameLayout, so onLayout positions them itself.
     */
    private val binding: EventCardMiddleCyberBinding =
        EventCardMiddleCyberBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Fixed to left-to-right so children resolve start and end attributes the same way in
        // every locale, which matches the hard-coded first-left, second-right chain in onLayout.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    /**
     * Each name's width depends on the logo, indicator and score widths, so it can only be
     * computed after super.onMeasure has measured those children.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Reserves six large gaps and two small ones; onLayout uses four of the large gaps and
        // both small gaps between elements, so the rest is width left outside the names.
        val constantWidth = (3 * largeSpacing + 2 * smallSpacing + 3 * largeSpacing)
        val imagesWidth = binding.firstTeamLogo.measuredWidth + binding.secondTeamLogo.measuredWidth
        val indicatorsWidth =
            binding.firstVictoryIndicator.measuredWidth + binding.secondVictoryIndicator.measuredWidth
        // Splits the leftover width evenly between the two names. With width 400, logos 40 and 40,
        // indicators 20 and 20, score 60, large 16 and small 8, the constant is 112 and each name
        // gets (400-80-40-60-112)/2 = 54.
        val sizeWidthPlayerName =
            (measuredWidth - imagesWidth - indicatorsWidth - binding.score.measuredWidth - constantWidth) / 2
        // EXACTLY specs override the names' first measurement and give each name the full
        // container height, so both names fill the same box.
        binding.firstTeamName.measure(
            MeasureSpec.makeMeasureSpec(sizeWidthPlayerName, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
        binding.secondTeamName.measure(
            MeasureSpec.makeMeasureSpec(sizeWidthPlayerName, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * super.onLayout is not called, so FrameLayout gravity and margins are ignored and only the
     * seven bound children are placed. Every child is centred vertically against the container
     * height.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val containerHeight = bottom - top
        // Centres the score horizontally within this view's own width; every other left edge is
        // derived from this value.
        val dndScorePositionLeft = (right - left - binding.score.measuredWidth) / 2
        val dndScorePositionTop = (containerHeight - binding.score.measuredHeight) / 2

        binding.score.layout(
            dndScorePositionLeft,
            dndScorePositionTop,
            dndScorePositionLeft + binding.score.measuredWidth,
            dndScorePositionTop + binding.score.measuredHeight,
        )

        // The first side is built right to left: each element's left edge is the previous
        // element's left edge minus its own width and a gap. The second side mirrors this by
        // adding the previous element's right edge and a gap.
        val firstVictoryIndicatorPositionLeft =
            dndScorePositionLeft - binding.firstVictoryIndicator.measuredWidth - smallSpacing
        val firstVictoryIndicatorPositionTop =
            (containerHeight - binding.firstVictoryIndicator.measuredHeight) / 2
        binding.firstVictoryIndicator.layout(
            firstVictoryIndicatorPositionLeft,
            firstVictoryIndicatorPositionTop,
            firstVictoryIndicatorPositionLeft + binding.firstVictoryIndicator.measuredWidth,
            firstVictoryIndicatorPositionTop + binding.firstVictoryIndicator.measuredHeight,
        )
        val secondVictoryIndicatorPositionLeft =
            dndScorePositionLeft + binding.score.measuredWidth + smallSpacing
        val secondVictoryIndicatorPositionTop =
            (containerHeight - binding.secondVictoryIndicator.measuredHeight) / 2
        binding.secondVictoryIndicator.layout(
            secondVictoryIndicatorPositionLeft,
            secondVictoryIndicatorPositionTop,
            secondVictoryIndicatorPositionLeft + binding.secondVictoryIndicator.measuredWidth,
            secondVictoryIndicatorPositionTop + binding.secondVictoryIndicator.measuredHeight,
        )

        val firstTeamPositionLeft =
            firstVictoryIndicatorPositionLeft - binding.firstTeamLogo.measuredWidth - largeSpacing
        val firstTeamPositionTop = (containerHeight - binding.firstTeamLogo.measuredHeight) / 2
        binding.firstTeamLogo.layout(
            firstTeamPositionLeft,
            firstTeamPositionTop,
            firstTeamPositionLeft + binding.firstTeamLogo.measuredWidth,
            firstTeamPositionTop + binding.firstTeamLogo.measuredHeight,
        )
        val secondTeamPositionLeft =
            secondVictoryIndicatorPositionLeft + binding.secondVictoryIndicator.measuredWidth + largeSpacing
        val secondTeamPositionTop = (containerHeight - binding.secondTeamLogo.measuredHeight) / 2
        binding.secondTeamLogo.layout(
            secondTeamPositionLeft,
            secondTeamPositionTop,
            secondTeamPositionLeft + binding.secondTeamLogo.measuredWidth,
            secondTeamPositionTop + binding.secondTeamLogo.measuredHeight,
        )

        // The first name ends largeSpacing before the first logo. Its left edge may fall below
        // zero if the measured widths exceed what onMeasure assumed.
        val playerNameFirstPositionLeft =
            firstTeamPositionLeft - binding.firstTeamName.measuredWidth - largeSpacing
        val playerNameFirstPositionTop = (containerHeight - binding.firstTeamName.measuredHeight) / 2
        binding.firstTeamName.layout(
            playerNameFirstPositionLeft,
            playerNameFirstPositionTop,
            playerNameFirstPositionLeft + binding.firstTeamName.measuredWidth,
            playerNameFirstPositionTop + binding.firstTeamName.measuredHeight,
        )
        val playerNameSecondPositionLeft =
            secondTeamPositionLeft + binding.secondTeamLogo.measuredWidth + largeSpacing
        val playerNameSecondPositionTop = (containerHeight - binding.secondTeamName.measuredHeight) / 2
        binding.secondTeamName.layout(
            playerNameSecondPositionLeft,
            playerNameSecondPositionTop,
            playerNameSecondPositionLeft + binding.secondTeamName.measuredWidth,
            playerNameSecondPositionTop + binding.secondTeamName.measuredHeight,
        )
    }

    /**
     * sets the img of the first team
     *
     * @param resId image drawable id
     */
    fun setFirstTeamLogo(resId: Int) {
        // Resolves the resource to a Drawable and delegates, so an unresolved resource follows the
        // null path and hides the logo.
        setFirstTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    /**
     * sets the img of the first team
     *
     * @param drawable image drawable
     */
    fun setFirstTeamLogo(drawable: Drawable?) {
        // A null drawable hides the logo. While hidden, the logo still keeps its measured width,
        // which onMeasure subtracts.
        binding.firstTeamLogo.isVisible = (drawable != null)
        binding.firstTeamLogo.setImageDrawable(drawable)
    }

    /**
     * sets the img of the first team from [url]
     */
    fun setFirstTeamLogo(url: String) {
        // Visibility is not changed here, so a logo hidden by an earlier null drawable stays
        // hidden.
        binding.firstTeamLogo.loadImage(url)
    }

    /**
     * sets the img of the first team from [url] with placeholder
     */
    fun setFirstTeamLogo(url: String, placeholder: Drawable?) {
        binding.firstTeamLogo.loadImage(url, placeholder)
    }

    /**
     * sets the name first team
     *
     * @param text team name as string
     */
    fun setFirstTeamName(text: CharSequence?) {
        binding.firstTeamName.text = text
    }

    /**
     * sets the first team victory indicator
     *
     * @param totalCount total counts
     * @param winCount won counts
     */
    fun setFirstVictoryIndicator(totalCount: Int, winCount: Int) {
        with(binding.firstVictoryIndicator) {
            // The indicator is hidden when totalCount is zero or negative. The counts are still
            // passed on, so the indicator holds them if it is shown later.
            isVisible = (totalCount > 0)
            setTotalAndWinCounts(totalCount, winCount)
        }
    }

    /**
     * sets the score
     *
     * @param score score as string
     */
    fun setScore(score: CharSequence) {
        binding.score.text = score
    }

    /**
     * sets the score from scoreModel
     *
     * @param scoreModel a scoreModel with all score parts
     */
    fun setScoreModel(scoreModel: ScoreModel) {
        binding.score.setScore(scoreModel)
    }

    /**
     * sets the img of the second team
     *
     * @param resId image drawable id
     */
    fun setSecondTeamLogo(resId: Int) {
        setSecondTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    /**
     * sets the img of the second team
     *
     * @param drawable image drawable
     */
    fun setSecondTeamLogo(drawable: Drawable?) {
        // Same rule as the first logo: a null drawable hides the second logo.
        binding.secondTeamLogo.isVisible = (drawable != null)
        binding.secondTeamLogo.setImageDrawable(drawable)
    }

    /**
     * sets the img of the second team from [url]
     */
    fun setSecondTeamLogo(url: String) {
        // Leaves visibility as it was, like the first-team URL overloads.
        binding.secondTeamLogo.loadImage(url)
    }

    /**
     * sets the img of the second team from [url] with placeholder
     */
    fun setSecondTeamLogo(url: String, placeholder: Drawable?) {
        binding.secondTeamLogo.loadImage(url, placeholder)
    }

    /**
     * sets the name of the second team
     *
     * @param text team name as string
     */
    fun setSecondTeamName(text: CharSequence?) {
        binding.secondTeamName.text = text
    }

    /**
     * sets the second team victory indicator
     *
     * @param totalCount total counts
     * @param winCount won counts
     */
    fun setSecondVictoryIndicator(totalCount: Int, winCount: Int) {
        with(binding.secondVictoryIndicator) {
            // Hidden for a totalCount of zero or less, as on the first side.
            isVisible = (totalCount > 0)
            setTotalAndWinCounts(totalCount, winCount)
        }
    }

    companion object
}
