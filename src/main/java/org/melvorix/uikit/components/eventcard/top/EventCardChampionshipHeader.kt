/*
 * A championship header with a live tag and four icon buttons: favorite, notifications, stream and
 * zone. Callers set each button's listener and icon, and for some buttons the visibility or
 * selected state. Every setter writes straight to the inflated view, and no state is kept here. A
 * Drawable icon setter also shows or hides its button, but the resource setters leave visibility
 * alone, so the order of calls decides the final visibility.
 */
package org.melvorix.uikit.components.eventcard.top

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import uikit.Keep
import databinding.EventCardChampionshipHeaderBinding

@Keep
class EventCardChampionshipHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), EventCardTop {

    private val binding = EventCardChampionshipHeaderBinding.inflate(LayoutInflater.from(context), this)

    fun setFavoriteButtonClickListener(listener: OnClickListener) {
        binding.favoriteButton.setOnClickListener(listener)
    }

    fun setNotificationButtonClickListener(listener: OnClickListener) {
        binding.notificationsButton.setOnClickListener(listener)
    }

    fun setStreamButtonClickListener(listener: OnClickListener) {
        binding.streamButton.setOnClickListener(listener)
    }

    fun setZoneButtonClickListener(listener: OnClickListener) {
        binding.zoneButton.setOnClickListener(listener)
    }

    /**
     * A null icon hides the button and any other icon shows it, so setFavoriteButtonIcon(null)
     * gives GONE. The favorite button has no visibility setter, so this is the way to hide it.
     */
    fun setFavoriteButtonIcon(icon: Drawable?) {
        binding.favoriteButton.visibility = if (icon == null) GONE else VISIBLE
        binding.favoriteButton.icon = icon
    }

    fun setNotificationButtonIcon(icon: Drawable?) {
        binding.notificationsButton.visibility = if (icon == null) GONE else VISIBLE
        binding.notificationsButton.icon = icon
    }

    fun setStreamButtonIcon(icon: Drawable?) {
        binding.streamButton.visibility = if (icon == null) GONE else VISIBLE
        binding.streamButton.icon = icon
    }

    fun setZoneButtonIcon(icon: Drawable?) {
        binding.zoneButton.visibility = if (icon == null) GONE else VISIBLE
        binding.zoneButton.icon = icon
    }

    fun setLiveTagVisibility(visible: Boolean) {
        binding.liveTag.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Unlike the Drawable setters, these keep visibility as it is. A button hidden by a null icon
     * stays GONE after a resource is set.
     */
    fun setFavoriteButtonIconRes(@DrawableRes iconRes: Int) {
        binding.favoriteButton.setIconResource(iconRes)
    }

    fun setNotificationButtonIconRes(@DrawableRes iconRes: Int) {
        binding.notificationsButton.setIconResource(iconRes)
    }

    fun setStreamButtonIconRes(@DrawableRes iconRes: Int) {
        binding.streamButton.setIconResource(iconRes)
    }

    fun setZoneButtonIconRes(@DrawableRes iconRes: Int) {
        binding.zoneButton.setIconResource(iconRes)
    }

    fun setZoneButtonVisible(visible: Boolean) {
        binding.zoneButton.visibility = if (visible) VISIBLE else GONE
    }

    fun setNotificationButtonVisible(visible: Boolean) {
        binding.notificationsButton.visibility = if (visible) VISIBLE else GONE
    }

    fun setStreamButtonVisible(visible: Boolean) {
        binding.streamButton.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Sets the selected flag, which a state-list icon or background can use to show the on state.
     */
    fun setFavoriteButtonSelected(selected: Boolean) {
        binding.favoriteButton.isSelected = selected
    }

    fun setNotificationButtonSelected(selected: Boolean) {
        binding.notificationsButton.isSelected = selected
    }
}
