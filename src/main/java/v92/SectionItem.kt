package v92

import org.melvorix.main_menu.api.domain.models.MenuSectionType

/** One tab of the main menu: its icon, title and section. */
data class SectionItem(val icon: Int, val title: String, val type: MenuSectionType)
