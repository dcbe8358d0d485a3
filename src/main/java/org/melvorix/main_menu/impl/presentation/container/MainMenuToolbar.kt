package org.melvorix.main_menu.impl.presentation.container

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import org.melvorix.uikit.components.badges.BadgeType
import org.melvorix.uikit.components.toolbar.Toolbar
import uikitresources.AttrRes

/** Who is signed in, as the menu's toolbar tells it by the profile icon's colour. */
enum class ProfileState(val tintAttr: Int) {
    GUEST(AttrRes.uikitSecondary),
    AUTHORIZED(AttrRes.uikitPrimary),
    SECURED(AttrRes.uikitStaticGreen),
}

/** The menu tab's toolbar: the user as title and subtitle, a profile icon, and counts on menu items. */
class MainMenuToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Toolbar(context, attrs) {

    /** The count on the item [itemId]: a badge while above zero. */
    fun setMenuCount(itemId: Int, count: Int) {
        setMenuItemBadge(itemId, if (count > 0) BadgeType.WIDGET_BADGE_STATUS else null)
    }

    fun setProfileIcon(@DrawableRes icon: Int) {
        navigationIcon = ContextCompat.getDrawable(context, icon)
    }

    fun setProfileState(state: ProfileState) {
        setNavigationIconTint(com.google.android.material.color.MaterialColors.getColor(this, state.tintAttr))
    }
}
