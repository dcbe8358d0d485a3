package org.melvorix.promo.impl.promocodes.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.melvorix.promo.impl.promocodes.navigation.PromoCodesScreenType
import org.melvorix.ui_common.router.Router

/**
 * The promo codes container: the shown tab (kept in the saved state), the tabs row shown when there
 * is more than one tab, the rules item hidden and the subtitle set while a tab searches.
 */
class PromoCodesViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
) : ViewModel() {

    private val screenType = MutableStateFlow(
        PromoCodesScreenType.fromPosition(savedStateHandle.get<Int>(KEY_TAB) ?: 0)
    )
    private val searchQuery = MutableStateFlow("")

    val screenTypeFlow: Flow<PromoCodesScreenType> = screenType

    val tabLayoutVisibleFlow: Flow<Boolean> = flowOf(PromoCodesScreenType.entries.size > 1)

    val rulesMenuHiddenFlow: Flow<Boolean> = searchQuery.map { it.isNotEmpty() }

    val subtitleFlow: Flow<String> = searchQuery

    fun onTabSelected(position: Int) {
        savedStateHandle[KEY_TAB] = position
        screenType.value = PromoCodesScreenType.fromPosition(position)
    }

    fun setSearchQuery(query: String) {
        searchQuery.value = query
    }

    fun onRulesClick() = router.openLink(RULES_LINK)

    fun onNavigationClick() = router.exit()

    private companion object {
        const val KEY_TAB = "PROMO_CODES_TAB"
        const val RULES_LINK = "information/promo/rules"
    }
}
