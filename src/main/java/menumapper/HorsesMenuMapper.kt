package menumapper

import menumodel.HorsesMenuModel
import menuresponse.HorsesMenuResponse

/** Sections without an id are left out. */
fun HorsesMenuResponse.toHorsesMenuModel(): HorsesMenuModel = HorsesMenuModel(
    title.orEmpty(),
    items.orEmpty().mapNotNull { HorsesMenuModel.Item(it.id ?: return@mapNotNull null, it.title.orEmpty()) },
)
