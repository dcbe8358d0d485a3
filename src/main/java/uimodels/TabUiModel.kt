package uimodels

import org.melvorix.main_menu.api.domain.models.MenuSectionType

/** One tab of the tabbed main menu: its icon, title and the section its page shows. */
data class TabUiModel(val icon: Int, val title: String, val section: MenuSectionType)
