/*
 * Fills the middle of an event card for a two-team matchup with logos, names, optional counters
 * and a score, all reached through one inflated layout binding. Each part is set on its own, and
 * the resource-id overloads resolve through the context and delegate to the value overloads, so
 * each visibility rule sits in one place. Drawable logos also control whether the logo shows,
 * while URL logos go to load and leave visibility as it is.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import databinding.EventCardMiddleTwoTeamsBinding
import org.melvorix.uikit.components.score.ScoreModel
import uikit.R
import uikit.UiKitComponent
import utils.ImageUtils

@UiKitComponent
class EventCardMiddleTwoTeams @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.eventCardMiddleStyle
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    /**
     * Inflates the layout with this view as parent, so its views sit inside this ConstraintLayout;
     * it is set during construction, before any setter can run.
     */
    private val binding = EventCardMiddleTwoTeamsBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    fun setFirstTeamCounter(counter: Int?) {
        // Null collapses the counter (GONE), so 3 shows it and null hides it, and setCount is
        // still called with the value either way.
        binding.firstTeamCounter.isGone = counter == null
        binding.firstTeamCounter.setCount(counter)
    }

    fun setFirstTeamLogo(@DrawableRes logoId: Int) {
        setFirstTeamLogo(ContextCompat.getDrawable(context, logoId))
    }

    fun setFirstTeamLogo(logo: Drawable?) {
        // Null collapses the logo and non-null shows it again; this is the only setter here that
        // re-shows the first logo, since the URL overloads never change its visibility.
        binding.firstTeamLogo.isGone = logo == null
        binding.firstTeamLogo.apply {
            ImageUtils.setImageTintList(this, null)
            clearLoading(this)
            setImageDrawable(logo)
        }
    }

    fun setFirstTeamLogo(logoUrl: String) {
        binding.firstTeamLogo.apply {
            ImageUtils.setImageTintList(this, null)
            load(logoUrl)
        }
    }

    fun setFirstTeamLogo(logoUrl: String, placeHolder: Drawable?) {
        binding.firstTeamLogo.apply {
            // For an empty URL the ImageUtils call is skipped, so the view's existing tint is left
            // in place for this call.
            if (logoUrl.isNotEmpty()) {
                ImageUtils.setImageTintList(this, null)
            }
            load(logoUrl, placeHolder)
        }
    }

    fun setFirstTeamName(@StringRes textId: Int) {
        setFirstTeamName(context.getText(textId))
    }

    fun setFirstTeamName(name: CharSequence?) {
        binding.firstTeamName.text = name
    }

    fun setScore(@StringRes scoreId: Int) {
        setScore(context.getText(scoreId))
    }

    fun setScore(score: CharSequence?) {
        binding.score.text = score
    }

    fun setScoreModel(scoreModel: ScoreModel) {
        // Writes to the same score view as the setScore text overloads.
        binding.score.setScore(scoreModel)
    }

    fun setSecondTeamCounter(counter: Int?) {
        binding.secondTeamCounter.isGone = counter == null
        binding.secondTeamCounter.setCount(counter)
    }

    fun setSecondTeamLogo(@DrawableRes logoId: Int) {
        binding.secondTeamLogo.apply {
            ImageUtils.setImageTintList(this, null)
        }
        setSecondTeamLogo(ContextCompat.getDrawable(context, logoId))
    }

    fun setSecondTeamLogo(logo: Drawable?) {
        binding.secondTeamLogo.isGone = logo == null
        binding.secondTeamLogo.apply {
            ImageUtils.setImageTintList(this, null)
            clearLoading(this)
            setImageDrawable(logo)
        }
    }

    fun setSecondTeamLogo(logoUrl: String) {
        binding.secondTeamLogo.apply {
            ImageUtils.setImageTintList(this, null)
            load(logoUrl)
        }
    }

    fun setSecondTeamLogo(logoUrl: String, placeHolder: Drawable?) {
        binding.secondTeamLogo.apply {
            if (logoUrl.isNotEmpty()) {
                ImageUtils.setImageTintList(this, null)
            }
            load(logoUrl, placeHolder)
        }
    }

    fun setSecondTeamName(@StringRes textId: Int) {
        setSecondTeamName(context.getText(textId))
    }

    fun setSecondTeamName(name: CharSequence?) {
        binding.secondTeamName.text = name
    }
}
