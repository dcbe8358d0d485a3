/*
 * Fills an inflated layout of four logo images, two name texts and one score view, with each
 * setter writing to exactly one child through the binding. Every logo slot has the same four
 * overloads. A resource id is resolved to a Drawable and handed to the Drawable overload, which
 * hides the slot when the drawable is null. The URL overloads pass straight to load and leave the
 * slot's visibility unchanged. Name and score setters take either a string resource, resolved
 * through the context first, or text, and both score setters target the same score child.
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
import androidx.core.view.isVisible
import core.AttrRes
import core.Keep
import databinding.EventCardMiddlePairTeamsBinding
import org.melvorix.uikit.components.score.ScoreModel

@Keep
public class EventCardMiddlePairTeams @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardMiddleStyle
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    /**
     * Inflating into this view at construction means every child exists before any setter runs.
     */
    private val binding: EventCardMiddlePairTeamsBinding =
        EventCardMiddlePairTeamsBinding.inflate(LayoutInflater.from(context), this)

    public fun setTopFirstTeamLogo(@DrawableRes resId: Int) {
        // ContextCompat.getDrawable throws for an id that names no drawable resource, so a bad id
        // fails here instead of hiding the logo.
        setTopFirstTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setTopFirstTeamLogo(logo: Drawable?) {
        // Null hides the image as GONE, so the slot also gives up its layout space. A later
        // non-null drawable makes a previously hidden slot visible again.
        binding.topFirstTeamLogo.isVisible = logo != null
        binding.topFirstTeamLogo.setImageDrawable(logo)
    }

    public fun setTopFirstTeamLogo(url: String) {
        // Unlike the Drawable overload, this never changes visibility, so a slot hidden by an
        // earlier null drawable stays hidden while the URL loads.
        binding.topFirstTeamLogo.load(url)
    }

    public fun setTopFirstTeamLogo(url: String, placeholder: Drawable?) {
        binding.topFirstTeamLogo.load(url, placeholder)
    }

    public fun setBotFirstTeamLogo(@DrawableRes resId: Int) {
        setBotFirstTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setBotFirstTeamLogo(logo: Drawable?) {
        binding.botFirstTeamLogo.isVisible = logo != null
        binding.botFirstTeamLogo.setImageDrawable(logo)
    }

    public fun setBotFirstTeamLogo(url: String) {
        binding.botFirstTeamLogo.load(url)
    }

    public fun setBotFirstTeamLogo(url: String, placeholder: Drawable?) {
        binding.botFirstTeamLogo.load(url, placeholder)
    }

    public fun setTopSecondTeamLogo(@DrawableRes resId: Int) {
        setTopSecondTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setTopSecondTeamLogo(logo: Drawable?) {
        binding.topSecondTeamLogo.isVisible = logo != null
        binding.topSecondTeamLogo.setImageDrawable(logo)
    }

    public fun setTopSecondTeamLogo(url: String) {
        binding.topSecondTeamLogo.load(url)
    }

    public fun setTopSecondTeamLogo(url: String, placeholder: Drawable?) {
        binding.topSecondTeamLogo.load(url, placeholder)
    }

    public fun setBotSecondTeamLogo(@DrawableRes resId: Int) {
        setBotSecondTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setBotSecondTeamLogo(logo: Drawable?) {
        binding.botSecondTeamLogo.isVisible = logo != null
        binding.botSecondTeamLogo.setImageDrawable(logo)
    }

    public fun setBotSecondTeamLogo(url: String) {
        binding.botSecondTeamLogo.load(url)
    }

    public fun setBotSecondTeamLogo(url: String, placeholder: Drawable?) {
        binding.botSecondTeamLogo.load(url, placeholder)
    }

    public fun setFirstTeamsName(@StringRes text: Int) {
        // getText returns a CharSequence rather than a String, so any styling in the string
        // resource is kept.
        setFirstTeamsName(context.getText(text))
    }

    public fun setFirstTeamsName(text: CharSequence?) {
        binding.firstTeamsName.text = text
    }

    public fun setSecondTeamsName(@StringRes text: Int) {
        setSecondTeamsName(context.getText(text))
    }

    public fun setSecondTeamsName(text: CharSequence?) {
        binding.secondTeamsName.text = text
    }

    public fun setScore(@StringRes text: Int) {
        setScore(context.getText(text))
    }

    public fun setScore(text: CharSequence?) {
        binding.score.text = text
    }

    public fun setScoreModel(scoreModel: ScoreModel) {
        binding.score.setScore(scoreModel)
    }
}
