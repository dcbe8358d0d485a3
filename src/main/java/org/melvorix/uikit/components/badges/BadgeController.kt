/*
 * Keeps at most one badge on an anchor view and switches it between badge types and status images.
 * Changing to a different type detaches the old badge and creates a fresh one from the Badge
 * factory; the same type reuses the existing badge and only changes its visibility. Position
 * settings are read only when a badge is created, so loadAttributes fills them before applying any
 * type or status from XML.
 */
package org.melvorix.uikit.components.badges

import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import org.melvorix.uikit.models.StateStatus
import org.melvorix.uikit.utils.AttributeUtils
import uikit.R

internal class BadgeController(
    private val anchor: View,
    private val customParent: (() -> View?)? = null,
) {

    var badge: Badge? = null
        private set

    /**
     * Compared by resetBadge to decide whether the badge can be reused.
     */
    private var currentType: BadgeType? = null

    fun setType(type: BadgeType?) {
        if (type != null) {
            resetBadge(type)
            createBadge(type)
        }
        // A null type hides the badge but leaves it attached. Example: setType(A), setType(null),
        // then setType(A) recreates the badge, because currentType became null and no longer
        // equals A.
        badge?.isVisible = type != null
        currentType = type
    }

    fun setStatus(status: StateStatus?) {
        if (status != null) {
            val badgeType = BadgeType.WIDGET_BADGE_STATUS
            resetBadge(badgeType)
            createBadge(badgeType)
            badge?.setImageResource(status.drawable)
            // A status is always shown through the status badge type.
            currentType = badgeType
        }
        // A null status only hides the badge; currentType and the status image stay as they were.
        badge?.isVisible = status != null
    }

    /**
     * Read only by createBadge, so changes after a badge exists do not move it.
     */
    var gravity: Int = Gravity.END or Gravity.BOTTOM
    var horizontalOffset: Int = 0
    var verticalOffset: Int = 0

    fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int = 0) {
        val typedArray: TypedArray =
            anchor.context.obtainStyledAttributes(attrs, R.styleable.BadgeCommon, defStyleAttr, 0)

        gravity = typedArray.getInt(R.styleable.BadgeCommon_badgeAttachGravity, gravity)
        horizontalOffset = AttributeUtils.getOffsetWithInverse(
            typedArray,
            R.styleable.BadgeCommon_badgeHorizontalOffset,
            R.styleable.BadgeCommon_inverseBadgeHorizontalOffset
        )
        verticalOffset = AttributeUtils.getOffsetWithInverse(
            typedArray,
            R.styleable.BadgeCommon_badgeVerticalOffset,
            R.styleable.BadgeCommon_inverseBadgeVerticalOffset
        )

        applyAttributes(typedArray)

        typedArray.recycle()
    }

    private fun applyAttributes(typedArray: TypedArray) {
        // -1 marks an absent attribute; an index outside the enum is ignored by getOrNull.
        val statusIndex = typedArray.getInt(R.styleable.BadgeCommon_status, -1)
        if (statusIndex != -1) {
            StateStatus.values().getOrNull(statusIndex)?.let {
                setStatus(it)
            }
        }

        // Applied after the status, so a type other than the status type detaches the status badge
        // and replaces it; the status type itself reuses it with its image.
        val typeIndex = typedArray.getInt(R.styleable.BadgeCommon_badge, -1)
        if (typeIndex != -1) {
            BadgeType.values().getOrNull(typeIndex)?.let {
                setType(it)
            }
        }
    }

    private fun createBadge(type: BadgeType) {
        // Creation only happens after resetBadge cleared a badge of another type, so an existing
        // badge of the same type is kept.
        if (badge == null) {
            val currentBadge = Badge.create(anchor.context, type)
            currentBadge.setPosition(gravity, horizontalOffset, verticalOffset)
            currentBadge.attachTo(anchor, customParent)
            badge = currentBadge
        }
    }

    private fun resetBadge(type: BadgeType) {
        if (currentType != type) {
            badge?.detachFrom(anchor)
            badge = null
        }
    }

    fun setBadgeColor(color: Int) {
        // Does nothing without a badge, and the color is not stored, so badges created later do
        // not get it.
        badge?.setColor(color)
    }
}
