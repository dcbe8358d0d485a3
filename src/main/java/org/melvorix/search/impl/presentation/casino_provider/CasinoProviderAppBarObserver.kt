package org.melvorix.search.impl.presentation.casino_provider

import androidx.recyclerview.widget.RecyclerView
import org.melvorix.casino.gifts.AppBarObserver

/** The casino's [AppBarObserver] under the names the provider (brand) search gives its callbacks. */
class CasinoProviderAppBarObserver(
    adapter: RecyclerView.Adapter<*>,
    onCategoryClick: () -> Unit,
    onSearchQueryChanged: (Int, Int) -> Unit,
    onHiddenSearchResultsChanged: (Int, Int) -> Unit,
    onScreenTypeChanged: (Int, Int) -> Unit,
    onSearchBarHeightChanged: (Int, Int, Int) -> Unit,
) : AppBarObserver(adapter, onCategoryClick, onSearchQueryChanged, onHiddenSearchResultsChanged, onScreenTypeChanged, onSearchBarHeightChanged)
