package horsemenu

import menumodel.HorsesMenuModel

/** A section of the horse race menu (the menu repository's item). */
typealias HorseMenuItem = HorsesMenuModel.Item

/** A row of the horse race menu: its section. */
data class HorseMenuUiModel(val item: HorseMenuItem)
