package org.melvorix.casino.category.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.casino.casino_core.data.CasinoProvidersFilter
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.navigation.BrandsListScreen
import org.melvorix.casino.category.presentation.models.FilterItemUi
import org.melvorix.casino.presentation.model.BrandUiModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.StringResources

/**
 * The casino filters of a partition: its providers, ticked as the partition's filter has them. Ticks stay on the
 * screen (kept in its saved state) until Apply keeps them as the filter and goes back; Clear unticks all and keeps that.
 */
class CasinoFiltersViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: CasinoRepository,
    private val router: Router,
    lottieConfigurator: LottieConfigurator,
) : BaseViewModel() {

    /** The partition's providers and the ids ticked on the screen. */
    data class ProvidersFilters(val providers: List<BrandUiModel>, val checked: Set<Long>) {
        fun isEmpty(): Boolean = providers.isEmpty()
    }

    val providersFilters = MutableStateFlow(ProvidersFilters(emptyList(), emptySet()))
    val loading = MutableStateFlow(false)
    val emptyState = MutableStateFlow(false)
    val lottieConfig: LottieConfig = lottieConfigurator.getLottieConfig(LottieSet.SEARCH, StringResources.nothing_found)

    fun loadFilters(partitionId: Long) {
        val checked = savedStateHandle.get<LongArray>(CHECKED)?.toSet() ?: CasinoProvidersFilter.current(partitionId)
        viewModelScope.launch {
            loading.value = true
            val providers = runCatching { repository.brands() }.getOrDefault(emptyList())
            loading.value = false
            emptyState.value = providers.isEmpty()
            update(ProvidersFilters(providers, checked))
        }
    }

    fun mapToItems(model: ProvidersFilters): List<FilterItemUi> = model.providers.map { FilterItemUi(it.id, it.name, it.id in model.checked) }

    /** [tag]: the screen the tick came from. */
    fun onFilterItemChanged(tag: String, filterItem: FilterItemUi) {
        val model = providersFilters.value
        update(model.copy(checked = if (filterItem.checked) model.checked + filterItem.id else model.checked - filterItem.id))
    }

    fun onClearClick(partitionId: Long, items: List<FilterItemUi>) {
        CasinoProvidersFilter.set(partitionId, emptySet())
        update(providersFilters.value.copy(checked = emptySet()))
    }

    /** Apply: the ticked [items] become the partition's filter. */
    fun onActionClick(tag: String, partitionId: Long, items: List<FilterItemUi>) {
        CasinoProvidersFilter.set(partitionId, items.filter { it.checked }.map { it.id }.toSet())
        router.exit()
    }

    /** The provider list opens; the ticks made so far stay on this screen. */
    fun onProvidersClick(partitionId: Long, items: List<FilterItemUi>, requestTag: String) = router.navigateTo(BrandsListScreen())

    fun onBackPressed() = router.exit()

    private fun update(model: ProvidersFilters) {
        savedStateHandle[CHECKED] = model.checked.toLongArray()
        providersFilters.value = model
    }

    private companion object {
        const val CHECKED = "CHECKED_PROVIDERS"
    }
}
