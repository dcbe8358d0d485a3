package org.melvorix.uikit.components.championshipcardcollection

/**
 * What changed between two versions of a card, for a partial rebind.
 */
internal object ItemDiffPayloads {
    fun diff(oldItem: ChampionshipCardItemModel, newItem: ChampionshipCardItemModel): Set<Any> = buildSet {
        if (oldItem.label != newItem.label) add(LabelChanged(newItem.label))
        if (oldItem.type != newItem.type) add(PictureChanged(newItem.type, newItem.onLoaded, newItem.onError))
    }
}
