package org.melvorix.uikit.components.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.doOnLayout
import com.google.android.material.appbar.MaterialToolbar
import org.melvorix.uikit.components.badges.BadgeController
import org.melvorix.uikit.components.badges.BadgeType
import uikit.Keep

/**
 * Design-system toolbar: a MaterialToolbar with an optional shadow below it (attr showShadow) and
 * a badge per menu item.
 */
@Keep
open class Toolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.toolbarStyle,
) : MaterialToolbar(context, attrs, defStyleAttr) {

    private val badgeState = ToolbarBadgeState(this, attrs, defStyleAttr)

    init {
        ToolbarShadowHelper(this).applyAttributes(attrs, defStyleAttr)
    }

    /**
     * Shows a badge of [type] over the menu item [itemId]; null hides it.
     */
    fun setMenuItemBadge(itemId: Int, type: BadgeType?) {
        doOnLayout {
            val itemView = findViewById<android.view.View>(itemId) ?: return@doOnLayout
            val controller = badgeState.badgeViews.getOrPut(itemId) {
                BadgeController(itemView).apply { loadAttributes(badgeState.attributeSet, badgeState.attributeDefStyle) }
            }
            controller.setType(type)
        }
    }
}
