/*
 * Filters the stored countries or currencies by the search text and rebuilds the whole sheet state
 * on each change. Picks leave through a buffered event channel. The search text and the manually
 * typed phone code live in the saved state holder. Whether manual entry is open, its error and the
 * expanded flag are kept only in this class and are not saved. A phone-code search with no match
 * offers manual entry, and onAddPhoneCodeClicked then looks that code up among the countries.
 */
package org.melvorix.picker.impl.presentation

import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import model.CurrencyOptionListItem
import model.PickerOptionItem.PickerWithImageOptionItem
import model.PickerTitleItem
import org.melvorix.picker.api.domain.PickerListStore
import org.melvorix.picker.api.domain.PickerModel
import org.melvorix.picker.api.presentation.PickerParams
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import uikit.AttrRes

/**
 * A searchable list of phone codes, countries or currencies. When a phone-code search finds
 * nothing, a code can be typed in; it is accepted if a country has it.
 */
class PickerViewModel(
    private val params: PickerParams,
    private val texts: PickerTexts,
    private val stateHolder: PickerStateHolder,
) : ViewModel() {

    /**
     * Declared before uiState so these fields are already set when the first buildState runs at
     * construction.
     */
    private var enteringPhoneCode = false
    private var phoneCodeError = ""
    private var expanded = false

    private val uiState = MutableStateFlow(buildState(scrollToUp = false))
    private val events = Channel<PickerEvent>(Channel.BUFFERED)

    init {
        // A phone picker asked to reset starts with an empty search. The state is built again
        // because the first build still used the old search.
        if (params is PickerParams.Phone && params.resetCache) stateHolder.search = ""
        uiState.value = buildState(scrollToUp = false)
    }

    val uiStateFlow: StateFlow<PickerUiState> = uiState

    val eventFlow: Flow<PickerEvent> = events.receiveAsFlow()

    /**
     * Countries serve both the phone and the country pickers. The list is read from the store on
     * each access, so a replaced list shows on the next rebuild.
     */
    private val models: List<PickerModel>
        get() = if (params is PickerParams.Currency) PickerListStore.currencies else PickerListStore.countries

    fun onPickerItemClick(id: Int) {
        // An id that is not in the list is ignored.
        val model = models.firstOrNull { it.id == id } ?: return
        events.trySend(if (params is PickerParams.Country) PickerEvent.CountrySelected(id, model.allowed) else PickerEvent.Picked(id))
    }

    fun onEnterPhoneCodeClicked() {
        enteringPhoneCode = true
        update()
    }

    fun onAddPhoneCodeClicked() {
        val code = stateHolder.phoneCode.trim()
        // The trimmed code must equal a country's code exactly, and the first such country is
        // picked. For example, " 49 " matches a country whose code is "49".
        val country = models.firstOrNull { it.phoneCode == code }
        if (country != null) {
            events.trySend(PickerEvent.Picked(country.id))
        } else {
            phoneCodeError = texts.phoneCodeNotFound
            update()
        }
    }

    fun onSheetStateChanged(state: Int) {
        // Any other sheet state, such as collapsed, counts as not expanded. No rebuild happens
        // here.
        expanded = state == BottomSheetBehavior.STATE_EXPANDED
    }

    /** The keyboard needs the whole height: the sheet opens fully while it shows. */
    fun onImeVisibilityChanged(visible: Boolean) {
        if (visible && !expanded) {
            expanded = true
            update()
        }
    }

    fun onSearchChanged(search: String) {
        // Text equal to the stored search is ignored, so the field echoing the rendered value
        // causes no rebuild. New text closes manual entry and scrolls the list to the top.
        if (search == stateHolder.search) return
        stateHolder.search = search
        enteringPhoneCode = false
        update(scrollToUp = true)
    }

    fun onPhoneCodeChanged(code: String) {
        stateHolder.phoneCode = code
        // Typing clears a shown error, and the state is rebuilt only in that case.
        if (phoneCodeError.isNotEmpty()) {
            phoneCodeError = ""
            update()
        }
    }

    /** The search field now shows [value]; nothing to redraw. */
    fun onSearchValueRendered(value: String) = Unit

    fun onResultSent() = Unit

    private fun update(scrollToUp: Boolean = false) {
        uiState.value = buildState(scrollToUp)
    }

    private fun buildState(scrollToUp: Boolean): PickerUiState {
        // The trimmed search is used for filtering, while searchValue keeps the raw text so the
        // field is not rewritten. Names match ignoring case, and phone codes match as typed. For
        // example, "ger" finds "Germany", and an empty search keeps every entry.
        val search = stateHolder.search.trim()
        val found = models.filter {
            search.isEmpty() || it.name.contains(search, ignoreCase = true) || it.phoneCode.contains(search)
        }
        val isPhone = params is PickerParams.Phone
        val uiModel = PickerUiModel(
            searchHint = texts.searchHint,
            title = texts.title(params),
            isOfferPhoneCodeVisible = isPhone && found.isEmpty() && !enteringPhoneCode,
            isEnterPhoneCodeVisible = isPhone && enteringPhoneCode,
            searchValue = stateHolder.search,
            phoneCodeByManuallyValue = stateHolder.phoneCode,
            phoneCodeByManuallyError = phoneCodeError,
            isExpanded = expanded,
        )
        // With no match, the state is Empty, with no header and no scroll flag.
        if (found.isEmpty()) return PickerUiState.Empty(uiModel)
        val header = if (params.hasHeader) listOf(PickerTitleItem(uiModel.title)) else emptyList()
        // Only the last found entry is marked last, and the header is not counted.
        return PickerUiState.Content(uiModel, header + found.mapIndexed { index, model -> item(model, index == found.lastIndex) }, scrollToUp)
    }

    private fun item(model: PickerModel, isLast: Boolean): AdapterItem {
        // A null preselectedId selects nothing.
        val selected = model.id == params.preselectedId
        return when (params) {
            is PickerParams.Currency -> CurrencyOptionListItem.Option(model.id, selected, AttrRes.uikitSecondary, model.name, isLast)
            is PickerParams.Phone -> PickerWithImageOptionItem(model.id, selected, "${model.phoneCode} ${model.name}", isLast, model.imageUrl)
            is PickerParams.Country -> PickerWithImageOptionItem(model.id, selected, model.name, isLast, model.imageUrl)
        }
    }
}
