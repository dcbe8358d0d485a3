/*
 * Maps each onboarding section to a row of the tips list. The title is resolved to text through
 * the resource manager, the icon stays a drawable id, and the section's id is carried along so a
 * tap can identify the section.
 */
package org.melvorix.onboarding_section.impl.presentation

import androidx.annotation.DrawableRes
import com.melvorix.config.domain.model.settings.OnboardingSections
import commonresources.DrawableResources
import commonresources.StringResources
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resources.ResourceManager

/** A row of the tips list: the section's [id], its title and icon. */
data class OnboardingSectionUiModel(
    val id: Int,
    val title: String,
    @DrawableRes val icon: Int,
) : AdapterItem

/**
 * The result's id is the section's own id, so clicks and actions can be compared with section ids
 * such as SWIPE_X.id.
 */
internal fun OnboardingSections.toUi(resourceManager: ResourceManager): OnboardingSectionUiModel {
    // This when is an expression over the enum with no else branch. Adding a section therefore
    // does not compile until it is given a title and an icon.
    val (title, icon) = when (this) {
        OnboardingSections.OFFICE -> StringResources.menu_settings to DrawableResources.ic_glyph_settings
        OnboardingSections.BET_CONSCTRUCTOR -> StringResources.betconstructor to DrawableResources.ic_glyph_betconstructor
        OnboardingSections.FINBET -> StringResources.finance_bets to DrawableResources.ic_glyph_financial
        // The coupon, game screen and insights rows share the same generic onboarding icon.
        OnboardingSections.PROMO_COUPONE -> StringResources.coupon to DrawableResources.ic_onboarding_section
        OnboardingSections.CYBER_SPORT -> StringResources.cyber_sport to DrawableResources.ic_nav_1xgames
        OnboardingSections.GAME_SCREEN -> StringResources.tips_game_screen to DrawableResources.ic_onboarding_section
        OnboardingSections.INSIGHTS -> StringResources.tips_insights to DrawableResources.ic_onboarding_section
        OnboardingSections.SWIPE_X -> StringResources.swipex to DrawableResources.ic_one_x_games_new
    }
    // The title is resolved to a String at mapping time, so it follows the language current at
    // that moment. The icon remains a resource id.
    return OnboardingSectionUiModel(id, resourceManager.getString(title), icon)
}
