/*
 * Lists Grand Prix seasons as text rows showing each name; setItems, named setSeasons for Java
 * callers, replaces the whole row list.
 */
package org.melvorix.statistic.grand_prix.presentation.adapters

import org.melvorix.statistic.grand_prix.presentation.adapters.models.SeasonAdapterUiModel
import org.melvorix.statistic.statistic_core.presentation.adapters.TextRowAdapter

class SeasonsBottomSheetAdapter(onClick: (SeasonAdapterUiModel) -> Unit) : TextRowAdapter<SeasonAdapterUiModel>({ it.name }, onClick) {
    @JvmName("setSeasons")
    fun setItems(seasons: List<SeasonAdapterUiModel>) {
        items = seasons
    }
}
