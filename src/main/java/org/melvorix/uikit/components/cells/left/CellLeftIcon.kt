/*
 * Shows a circular left-hand icon for a cell, with a counter, a status badge and a small corner
 * icon, each run by its own helper and placed against the parent view. The init block reads styled
 * attributes to set up those helpers and to keep the icon tint declared on the view, which later
 * serves as the fallback tint. loadBackgroundAndIcon fetches a circle-cropped background and an
 * icon with Glide into targets held in fields. If either load fails, placeholders are applied and
 * the other load is cancelled. The clear methods cancel any load that is still running.
 */
package org.melvorix.uikit.components.cells.left

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import uikit.AttrRes
import uikit.DrawableRes
import uikit.Keep
import uikit.StyleableRes
import kotlin.LazyThreadSafetyMode
import org.melvorix.uikit.components.badges.BadgeController
import org.melvorix.uikit.components.badges.BadgeType
import org.melvorix.uikit.components.counter.CounterHelper
import org.melvorix.uikit.components.views.LoadableImageView
import org.melvorix.uikit.utils.ViewUtils
import org.melvorix.uikit.utils.getAttrStateList
import org.melvorix.uikit.utils.getColorFromAttr
import org.melvorix.uikit.utils.getDimensionOrInverse

@Keep
class CellLeftIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LoadableImageView(context, attrs), LeftCellIconMarker {
    /**
     * The parent is read only when the helper invokes the lambda, not here, where the view has no
     * parent yet.
     */
    private val counterHelper = CounterHelper(this) { parent as View }
    private val badgeHelper = BadgeController(this) { parent as View }
    /**
     * A second BadgeController, apart from badgeHelper, that carries the corner icon from
     * setBottomIcon; init gives it its gravity and offsets from the customBadge attributes.
     */
    private val iconHelper = BadgeController(this) { parent as View }

    /**
     * Built on first use by applyPlaceholders; NONE skips locking, so it relies on being touched
     * from one thread only.
     */
    private val defaultBackground by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getDrawable(context, DrawableRes.circle_background)
    }

    private val defaultBackgroundTint by lazy(LazyThreadSafetyMode.NONE) {
        context.getColorFromAttr(AttrRes.uikitBackground)
    }

    /**
     * Set from the AppCompatImageView tint attribute in init; applyPlaceholders falls back to it
     * when no placeholder icon color is given.
     */
    private var defaultIconTint: ColorStateList? = null
    private var backgroundTarget: CustomTarget<Drawable>? = null
    private var iconTarget: CustomTarget<Drawable>? = null

    init {
        counterHelper.applyAttributes(attrs)
        badgeHelper.loadAttributes(attrs)
        context.obtainStyledAttributes(attrs, StyleableRes.CellLeftIcon, 0, 0).apply {
            // Without the attribute, the corner icon anchors at the bottom end corner.
            iconHelper.gravity = getInt(StyleableRes.CellLeftIcon_customBadgeAttachGravity, Gravity.BOTTOM or Gravity.END)
            iconHelper.horizontalOffset = getDimensionOrInverse(StyleableRes.CellLeftIcon_customBadgeHorizontalOffset, StyleableRes.CellLeftIcon_inverseCustomBadgeHorizontalOffset)
            iconHelper.verticalOffset = getDimensionOrInverse(StyleableRes.CellLeftIcon_customBadgeVerticalOffset, StyleableRes.CellLeftIcon_inverseCustomBadgeVerticalOffset)
        }.recycle()
        context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.AppCompatImageView, 0, 0).apply {
            defaultIconTint = getAttrStateList(context, com.google.android.material.R.styleable.AppCompatImageView_tint)
            recycle()
        }
    }

    fun loadBackgroundAndIcon(
        backgroundUrl: String,
        iconUrl: String,
        iconTint: Int?,
        backgroundPlaceholderColor: Int?,
        iconPlaceholderResId: Int?,
        iconPlaceholderColor: Int?
    ) {
        // Each target is kept in a field so the clear methods can cancel it, and every callback
        // nulls it, so clearing a finished load does nothing.
        // Loads still running for a recycled cell are cancelled first.
        clearBackgroundTarget()
        clearIconTarget()
        // If the background fails, the icon load is cancelled as well, so a late icon result
        // cannot paint over the placeholders.
        backgroundTarget = createTarget(
            onResourceReady = { resource, _ ->
                setBackgroundWithDrawable(resource)
                backgroundTarget = null
            },
            onLoadFailed = {
                applyPlaceholders(backgroundPlaceholderColor, iconPlaceholderResId, iconPlaceholderColor)
                backgroundTarget = null
                clearIconTarget()
            },
            onLoadCleared = {
                backgroundTarget = null
            }
        )

        // The background uses the application context and a circle crop; the icon below uses the
        // view's context with no transformation.
        Glide.with(context.applicationContext)
            .load(backgroundUrl)
            .circleCrop()
            .into(requireNotNull(backgroundTarget))

        // The tint is applied only when one is given; otherwise the icon keeps whatever tint the
        // view already has.
        iconTarget = createTarget(
            onResourceReady = { resource, _ ->
                setIconDrawable(resource)
                iconTint?.let {
                    setIconTint(it)
                }
                iconTarget = null
            },
            onLoadFailed = {
                applyPlaceholders(backgroundPlaceholderColor, iconPlaceholderResId, iconPlaceholderColor)
                clearBackgroundTarget()
                iconTarget = null
            },
            onLoadCleared = {
                iconTarget = null
            }
        )

        Glide.with(context)
            .load(iconUrl)
            .into(requireNotNull(iconTarget))
    }

    /**
     * The background becomes the circle drawable, tinted with the given color or uikitBackground.
     * The icon tint falls back to defaultIconTint. The icon image changes only when a resource id
     * is given, so a null id leaves the previous image in place.
     */
    private fun applyPlaceholders(
        backgroundPlaceholderColor: Int?,
        iconPlaceholderResId: Int?,
        iconPlaceholderColor: Int?
    ) {
        background = defaultBackground
        ViewUtils.setBackgroundTint(this, ColorStateList.valueOf(backgroundPlaceholderColor ?: defaultBackgroundTint))
        imageTintList = iconPlaceholderColor?.let { ColorStateList.valueOf(it) } ?: defaultIconTint
        iconPlaceholderResId?.let { setIconResource(it) }
    }

    /**
     * The tint is cleared so a placeholder tint set earlier does not color the new drawable.
     */
    fun setBackgroundDrawableRes(backgroundRes: Int) {
        background = ContextCompat.getDrawable(context, backgroundRes)
        backgroundTintList = null
    }

    fun setBackgroundWithDrawable(drawable: Drawable?) {
        background = drawable
        backgroundTintList = null
    }

    fun setBottomIcon(iconRes: Int) {
        setBottomIcon(AppCompatResources.getDrawable(context, iconRes))
    }

    /**
     * Null removes the corner icon by clearing its type. Otherwise the custom badge is created
     * only on the first call and later calls just swap its drawable.
     */
    fun setBottomIcon(icon: Drawable?) {
        if (icon != null) {
            if (iconHelper.badge == null) {
                iconHelper.setType(BadgeType.WIDGET_BADGE_CUSTOM)
            }
            iconHelper.badge?.setImageDrawable(icon)
        } else {
            iconHelper.setType(null)
        }
    }

    fun setCount(count: Int?) {
        counterHelper.setCount(count)
        // Only the badge is detached; it stays in iconHelper, so a later setBottomIcon skips
        // setType and updates only its drawable.
        iconHelper.badge?.detachFrom(this)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A stateful tint list is left to show the enabled state on its own; ViewUtils handles the
        // case with no tint or a fixed tint.
        if (imageTintList == null || imageTintList?.isStateful == false) {
            ViewUtils.applyEnabledState(this, enabled)
        }
    }

    fun setIconBackgroundTint(tint: Int) {
        // The argument is a theme attribute id resolved to a color, not a color value as in
        // setIconTint(Int).
        ViewUtils.setBackgroundTint(this, ColorStateList.valueOf(context.getColorFromAttr(tint)))
    }

    fun setIconDrawable(iconDrawable: Drawable?) {
        setImageDrawable(iconDrawable)
    }

    fun setIconResource(iconRes: Int) {
        setImageResource(iconRes)
    }

    fun setIconTint(color: Int) {
        setIconTint(ColorStateList.valueOf(color))
    }

    fun setIconTint(color: ColorStateList?) {
        ImageViewCompat.setImageTintList(this, color)
    }

    fun setBadgeType(badgeType: BadgeType?) {
        badgeHelper.setType(badgeType)
    }

    fun clearBackgroundTarget() {
        // A target that is still held means its load has not finished yet, so clearing cancels it.
        backgroundTarget?.let { Glide.with(context).clear(it) }
        backgroundTarget = null
    }

    fun clearIconTarget() {
        iconTarget?.let { Glide.with(context).clear(it) }
        iconTarget = null
    }

    // Wraps the given callbacks into a Glide target.
    fun createTarget(
        onResourceReady: (Drawable, Transition<in Drawable>?) -> Unit,
        onLoadFailed: (Drawable?) -> Unit,
        onLoadCleared: (Drawable?) -> Unit
    ): CustomTarget<Drawable> {
        // Each Glide callback is forwarded unchanged to the matching lambda.
        return object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                onResourceReady.invoke(resource, transition)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                onLoadCleared.invoke(placeholder)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                onLoadFailed.invoke(errorDrawable)
            }
        }
    }
}
