/*
 * Provides an image view used as a badge that attaches to, positions on, and detaches from an
 * anchor view, delegating all of that to an attach helper. A companion factory builds a badge for
 * a given badge type by wrapping the context in that type's style, so a badge created in code
 * looks like one declared with that style.
 */
package org.melvorix.uikit.components.badges

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.view.ContextThemeWrapper
import org.melvorix.uikit.utils.AttachHelper
import uikit.R
import uikit.UiKitComponent

@UiKitComponent
open class Badge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val attachHelper = AttachHelper(this)

    init {
        attachHelper.applyAttributes(attrs)
    }

    open fun attachTo(anchor: View, customParent: (() -> View?)? = null) =
        attachHelper.attach(anchor, customParent)

    open fun detachFrom(anchor: View) = attachHelper.detachFrom(anchor)

    fun setColor(color: Int) = attachHelper.setColor(color)

    fun setPosition(gravity: Int, badgeHorizontalOffset: Int, badgeVerticalOffset: Int) {
        attachHelper.setPosition(gravity, badgeHorizontalOffset, badgeVerticalOffset)
    }

    companion object {
        /**
         * Indexed by BadgeType ordinal, so its order must match the enum's declaration order and
         * it needs one entry per enum value; a type past the last of these twelve entries throws.
         */
        private val badgeStyles = arrayOf(
            R.style.Widget_Badge_Live,
            R.style.Widget_Badge_Live_Header,
            R.style.Widget_Badge_Prominent_S,
            R.style.Widget_Badge_Prominent_L,
            R.style.Widget_Badge_Market_Coupon,
            R.style.Widget_Badge_Championship_Popular,
            R.style.Widget_Badge_Championship_New,
            R.style.Widget_Badge_Status,
            R.style.Widget_Badge_Market_Track,
            R.style.Widget_Badge_Market_Block,
            R.style.Widget_Badge_Custom,
            R.style.Widget_Badge_Market_Popular,
        )

        fun create(context: Context, type: BadgeType): Badge {
            // The style is applied as a theme over the given context, so the badge, built without
            // an attribute set, resolves its appearance from that style.
            val themedContext = ContextThemeWrapper(context, badgeStyles[type.ordinal])
            return Badge(themedContext)
        }
    }
}
