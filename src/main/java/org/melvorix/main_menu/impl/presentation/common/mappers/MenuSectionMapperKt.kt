/*
 * Builds the icon and title shown for each main menu section, choosing a builder by the active
 * calendar event. createSectionItem is the only entry point: it picks one of two private builders,
 * which map the section type to a drawable and a title and pass the section type through as the
 * item's third value.
 */
package org.melvorix.main_menu.impl.presentation.common.mappers

import dl4.DrawableRes
import resources.ResourceManager
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import v92.SectionItem
import xj.StringResources

/**
 * Only NEW_YEAR selects the holiday builder, and every other event type uses the default one.
 * gamesName is supplied by the caller because the games title is not read from resources here.
 */
internal fun MenuSectionType.createSectionItem(
    currentCalendarEventType: CalendarEventType,
    resourceManager: ResourceManager,
    gamesName: String
): SectionItem = when (currentCalendarEventType) {
    CalendarEventType.NEW_YEAR -> newYearSectionItem(resourceManager, gamesName)
    else -> defaultSectionItem(resourceManager, gamesName)
}

/**
 * The when has no else branch, so it must cover every MenuSectionType value, and a new section
 * type needs a branch both here and in newYearSectionItem.
 */
private fun MenuSectionType.defaultSectionItem(
    resourceManager: ResourceManager,
    gamesName: String
): SectionItem = when (this) {
    MenuSectionType.TOP -> SectionItem(
        DrawableRes.ic_glyph_top,
        resourceManager.getString(StringResources.top),
        this
    )

    MenuSectionType.SPORTS -> SectionItem(
        DrawableRes.ic_glyph_sport,
        resourceManager.getString(StringResources.sport),
        this
    )

    MenuSectionType.CASINO -> SectionItem(
        DrawableRes.ic_glyph_cards,
        resourceManager.getString(StringResources.casino_chip),
        this
    )

    MenuSectionType.VIRTUAL -> SectionItem(
        DrawableRes.ic_glyph_virtual,
        resourceManager.getString(StringResources.virtual),
        this
    )

    // GAMES is the one section whose title comes from gamesName rather than a string resource, so
    // its text changes only with what the caller passes.
    MenuSectionType.GAMES -> SectionItem(DrawableRes.ic_glyph_games, gamesName, this)
    MenuSectionType.OTHER -> SectionItem(
        DrawableRes.ic_glyph_other,
        resourceManager.getString(StringResources.other_menu),
        this
    )
}

/**
 * Like defaultSectionItem, it has no else branch and pairs each section type with a drawable and a
 * title, and these pairs match the default builder's one for one.
 */
private fun MenuSectionType.newYearSectionItem(
    resourceManager: ResourceManager,
    gamesName: String
): SectionItem {
    return when (this) {
        MenuSectionType.TOP -> SectionItem(
            DrawableRes.ic_glyph_top,
            resourceManager.getString(StringResources.top),
            this
        )

        MenuSectionType.SPORTS -> SectionItem(
            DrawableRes.ic_glyph_sport,
            resourceManager.getString(StringResources.sport),
            this
        )

        MenuSectionType.CASINO -> SectionItem(
            DrawableRes.ic_glyph_cards,
            resourceManager.getString(StringResources.casino_chip),
            this
        )

        MenuSectionType.VIRTUAL -> SectionItem(
            DrawableRes.ic_glyph_virtual,
            resourceManager.getString(StringResources.virtual),
            this
        )

        MenuSectionType.GAMES -> SectionItem(DrawableRes.ic_glyph_games, gamesName, this)
        MenuSectionType.OTHER -> SectionItem(
            DrawableRes.ic_glyph_other,
            resourceManager.getString(StringResources.other_menu),
            this
        )
    }
}
