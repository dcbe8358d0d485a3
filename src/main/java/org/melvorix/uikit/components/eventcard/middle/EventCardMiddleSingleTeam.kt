/*
 * Shows one logo and one team name, and hiding or showing the logo also realigns the name. A
 * resource id resolves to a Drawable, and a null Drawable hides the logo through
 * setTeamLogoVisibility. The URL overloads delegate to load without touching either visibility or
 * alignment.
 */
package org.melvorix.uikit.components.eventcard.middle

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import core.AttrRes
import core.Keep
import databinding.EventCardMiddleSingleTeamBinding

@Keep
public class EventCardMiddleSingleTeam @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardMiddleStyle
) : ConstraintLayout(context, attrs, defStyleAttr), EventCardMiddleView {

    private val binding: EventCardMiddleSingleTeamBinding =
        EventCardMiddleSingleTeamBinding.inflate(LayoutInflater.from(context), this)

    public fun setTeamLogo(@DrawableRes resId: Int) {
        setTeamLogo(ContextCompat.getDrawable(context, resId))
    }

    public fun setTeamLogo(logo: Drawable?) {
        setTeamLogoVisibility(logo != null)
        binding.teamLogo.setImageDrawable(logo)
    }

    public fun setTeamLogo(url: String) {
        binding.teamLogo.load(url)
    }

    public fun setTeamLogo(url: String, placeholder: Drawable?) {
        binding.teamLogo.load(url, placeholder)
    }

    public fun setTeamLogoVisibility(visible: Boolean) {
        binding.teamLogo.isVisible = visible
        // With the logo shown, the name aligns to the start beside it. Without the logo, the name
        // centers horizontally in the space the logo gave up.
        binding.teamName.gravity = if (visible) Gravity.START else Gravity.CENTER_HORIZONTAL
    }

    public fun setTeamName(@StringRes text: Int) {
        setTeamName(context.getText(text))
    }

    public fun setTeamName(text: CharSequence?) {
        binding.teamName.text = text
    }
}
