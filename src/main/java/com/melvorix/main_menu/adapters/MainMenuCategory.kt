package com.melvorix.main_menu.adapters

import org.melvorix.main_menu.api.domain.models.MenuSectionType

/** The page of the legacy main menu a list shows: the same six sections as the tabbed menu. */
typealias MainMenuCategory = MenuSectionType
