/*
 * Holds the profile edit form as a list of row models in one StateFlow and applies every change
 * through update, which replaces the matching row and marks the form as changed. The list is
 * filled once at start. Taps send chooser or calendar actions on a channel the fragment opens, and
 * their answers come back through the on…Selected methods. Saving first asks the captcha scenario.
 * A required user action goes out on captchaFlow and, once confirmed, onSaveClicked runs again;
 * success sends all fields to the repository. Server errors are written onto their rows, and a
 * save without errors closes the screen.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchamodel.PowWrapper
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexuser.data.models.profile.document.DocumentType
import com.melvorix.onexuser.domain.entity.ChangeProfileError
import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import coreresources.StringResources
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.personal.impl.data.PersonalRepository
import org.melvorix.personal.impl.data.ProfileFieldResponse
import org.melvorix.personal.impl.domain.model.ProfileItemEnum
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModel
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItem
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelItemClickable
import org.melvorix.personal.impl.presentation.edit.models.ProfileEditUiModelTitle
import org.melvorix.personal.impl.presentation.edit.recycler.delegates.click.OnClickUiAction
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.ResourceManager

/**
 * The profile edit list: loaded from the server, changed field by field (typed, or picked from a
 * chooser or the calendar), saved through the captcha; the fields the server refuses show its
 * message, a saved profile closes the screen.
 */
open class RecyclerProfileEditViewModel @Inject constructor(
    private val router: Router,
    private val repository: PersonalRepository,
    private val resourceManager: ResourceManager,
    private val lottieConfigurator: LottieConfigurator,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
) : ViewModel() {

    /**
     * saving marks a save in progress; while it is true, the fragment shows progress and disables
     * the save button. Error is set only by handleLoadDataError.
     */
    sealed interface UiState {
        data object Loading : UiState
        data class Loaded(val items: List<ProfileEditUiModel>, val saving: Boolean = false) : UiState
        data class Error(val config: LottieConfig) : UiState
    }

    sealed interface UiAction {
        data object ShowExitDialog : UiAction
        data class ShowMessage(val message: String) : UiAction
    }

    private val uiState = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * One-off events go through buffered channels rather than state. Each value reaches one
     * collector once, and values sent while the fragment is not collecting wait in the buffer.
     */
    private val uiActions = Channel<UiAction>(Channel.BUFFERED)
    private val clickActions = Channel<OnClickUiAction>(Channel.BUFFERED)
    private val captchaActions = Channel<CaptchaResult.UserActionRequired>(Channel.BUFFERED)
    private val keyboardVisible = MutableStateFlow(false)
    /**
     * Set by any update that alters a row and reset only after a save the server accepts;
     * onBackPressed reads it.
     */
    private var changed = false
    /**
     * Which field the shared location chooser fills. It is set just before the regions or cities
     * chooser is requested.
     */
    private var pendingLocation = ProfileItemEnum.REGION

    val uiStateFlow: StateFlow<UiState> = uiState
    val uiActionFlow: Flow<UiAction> = uiActions.receiveAsFlow()
    val onClickUiActionFlow: Flow<OnClickUiAction> = clickActions.receiveAsFlow()
    val captchaFlow: Flow<CaptchaResult.UserActionRequired> = captchaActions.receiveAsFlow()

    /**
     * Loading starts as soon as the view model exists. Success replaces Loading with the built
     * rows; failure is handed to LoadProfileEditItemsErrorHandler.
     */
    init {
        viewModelScope.launch {
            runCatching { repository.profile() }
                .onSuccess { uiState.value = UiState.Loaded(items(it)) }
                .onFailure(LoadProfileEditItemsErrorHandler(this@RecyclerProfileEditViewModel))
        }
    }

    /** Whether the keyboard is open, for the choosers shown over the screen. */
    fun keyboardVisibilityState(): Flow<Boolean> = keyboardVisible

    /**
     * The same flow as keyboardVisibilityState, exposed as a property.
     */
    val flowState: Flow<Boolean> get() = keyboardVisible

    fun onKeyboardVisibilityChanged(visible: Boolean) {
        keyboardVisible.value = visible
    }

    fun handleLoadDataError(throwable: Throwable) {
        uiState.value = UiState.Error(lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.profile_edit_load_error))
    }

    /**
     * trySend does not suspend; with the buffer full, the message is dropped. A throwable without
     * a message shows the generic error text.
     */
    fun handleError(throwable: Throwable) {
        uiActions.trySend(UiAction.ShowMessage(throwable.message ?: resourceManager.getString(StringResources.profile_edit_error)))
    }

    /**
     * Saving is cleared first, so the save button is enabled again by the time the message
     * appears.
     */
    fun handleOnSaveClickedError(throwable: Throwable) {
        setSaving(false)
        handleError(throwable)
    }

    fun onItemClicked(key: ProfileItemEnum) {
        // Taps before the profile has loaded are ignored, and the click action gets the state as
        // it was at the tap.
        val state = uiState.value as? UiState.Loaded ?: return
        viewModelScope.launch {
            runCatching { ProfileItemClickAction(key, this@RecyclerProfileEditViewModel, state)() }
                .onFailure(ItemClickErrorHandler(this@RecyclerProfileEditViewModel))
        }
    }

    fun onTextChanged(key: ProfileItemEnum, text: String) {
        runCatching {
            // Unchanged text returns the same item, so update neither emits nor marks the form
            // changed.
            update<ProfileEditUiModelItem>(key) { item -> if (item.value.text == text) item else TextPayloadUpdater(text)(item) }
        }.onFailure(TextChangedErrorHandler(this))
    }

    /**
     * Each of these returns -1 when the row is missing or has no id.
     */
    fun loadPrimaryId(state: UiState.Loaded): Int = idOf(state, ProfileItemEnum.COUNTRY)

    fun loadSecondaryId(state: UiState.Loaded): Int = idOf(state, ProfileItemEnum.REGION)

    fun loadTertiaryId(state: UiState.Loaded): Int = idOf(state, ProfileItemEnum.CITY)

    fun loadQuaternaryId(state: UiState.Loaded): Int = idOf(state, ProfileItemEnum.DOCUMENT)

    /**
     * send suspends while the channel buffer is full, so these run inside coroutines.
     */
    suspend fun updateCountry(countryId: Int) = clickActions.send(OnClickUiAction.ShowCountries(countryId))

    suspend fun updateRegion(countryId: Int, regionId: Int) {
        pendingLocation = ProfileItemEnum.REGION
        clickActions.send(OnClickUiAction.ShowRegions(countryId, regionId))
    }

    suspend fun updateCity(regionId: Int, cityId: Int) {
        pendingLocation = ProfileItemEnum.CITY
        clickActions.send(OnClickUiAction.ShowCities(regionId, cityId))
    }

    suspend fun updateDocument(countryId: Int, documentId: Int) =
        clickActions.send(OnClickUiAction.ShowDocuments(countryId, documentId))

    /** The calendar opens on the field's date, or on today when it has none. */
    suspend fun openDateDialog(key: ProfileItemEnum) {
        // Reads the date from the clickable row. Parse errors are caught, so an empty or malformed
        // value falls back to today. Example: "05.01.2000" opens on 5 January 2000.
        val value = (uiState.value as? UiState.Loaded)?.items?.filterIsInstance<ProfileEditUiModelItemClickable>()
            ?.firstOrNull { it.key == key }?.value.orEmpty()
        val calendar = Calendar.getInstance()
        runCatching { dateFormat().parse(value) }.getOrNull()?.let { calendar.time = it }
        clickActions.send(OnClickUiAction.ShowDatePicker(key, calendar))
    }

    fun onDateSelected(key: ProfileItemEnum, year: Int, month: Int, dayOfMonth: Int) {
        // month counts from 0 as the picker gives it, and the time of day stays as now; only the
        // date survives the format. Example: 2000, 0, 5 becomes "05.01.2000".
        val date = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
        update(key, DateSelectedState(dateFormat().format(date.time), ""))
    }

    /** A new country clears the region, and the city until a region is picked. */
    fun onCountrySelected(country: GeoCountry) {
        // Three separate updates; each one emits only if its row actually changed.
        update(ProfileItemEnum.COUNTRY, CountrySelectedState(country, ""))
        update(ProfileItemEnum.REGION, LocationClearedState(""))
        update(ProfileItemEnum.CITY, CountrySelectionClearedState(""))
    }

    fun onLocationSelected(choice: RegistrationChoice) {
        // Example: after updateCity, the choice fills CITY and nothing else. After updateRegion,
        // it fills REGION and then clears CITY.
        update(pendingLocation, LocationSelectedState(choice, ""))
        if (pendingLocation == ProfileItemEnum.REGION) update(ProfileItemEnum.CITY, LocationClearedState(""))
    }

    fun onDocumentSelected(documentType: DocumentType) {
        update(ProfileItemEnum.DOCUMENT, DocumentSelectedState(documentType, ""))
        update(ProfileItemEnum.DOCUMENT, DocumentWithoutTitleState(documentType, ""))
    }

    fun onSaveClicked() {
        // Taps before loading and while a save is running are ignored. setSaving(true) runs before
        // the coroutine starts, so a second tap in between is ignored too.
        val state = uiState.value as? UiState.Loaded ?: return
        if (state.saving) return
        setSaving(true)
        viewModelScope.launch {
            runCatching {
                // The scenario is asked again on every attempt, including the one after a
                // confirmed captcha; only its first result is used.
                when (val captcha = loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(SAVE_ACTION, "")).first()) {
                    is CaptchaResult.UserActionRequired -> {
                        // Saving is cleared before the captcha goes out, so confirming it can pass
                        // the saving guard in onSaveClicked again.
                        setSaving(false)
                        captchaActions.send(captcha)
                    }
                    is CaptchaResult.Success -> save(captcha.powWrapper)
                }
            }.onFailure(SaveClickedErrorHandler(this@RecyclerProfileEditViewModel))
        }
    }

    fun onCaptchaConfirmed(captcha: UserActionCaptcha) {
        // The answer is collected first, then the whole save runs again from the captcha step.
        collectCaptchaUseCase(captcha)
        onSaveClicked()
    }

    fun onCaptchaCancelled() = setSaving(false)

    /** Leaving with changes not saved asks first. */
    fun onBackPressed() {
        if (changed) uiActions.trySend(UiAction.ShowExitDialog) else router.exit()
    }

    fun onExitClicked() = router.exit()

    private suspend fun save(pow: PowWrapper) {
        // Reads the state again, so the fields sent are those on screen when the captcha
        // succeeded, not when save was tapped.
        val state = uiState.value as? UiState.Loaded ?: return
        val response = repository.changeProfile(fields(state.items), pow)
        val errors = response.formResponse?.errors.orEmpty()
            .map { ChangeProfileError(it.key.orEmpty(), it.message.orEmpty()) }
        // An empty error list counts as success: the form is marked unchanged and the screen
        // closes.
        if (errors.isEmpty()) {
            changed = false
            router.exit()
            return
        }
        // Errors whose key matches no ProfileItemEnum entry are skipped; each known one is passed
        // to both updaters.
        errors.forEach { error ->
            val key = ProfileItemEnum.entries.firstOrNull { it.key == error.key } ?: return@forEach
            update(key, ErrorTextUpdater(error))
            update(key, ErrorTextClickableUpdater(error))
        }
        // Saving clears only after all errors are on their rows. A blank or missing server message
        // shows no dialog.
        setSaving(false)
        response.message?.takeIf(String::isNotBlank)?.let { uiActions.send(UiAction.ShowMessage(it)) }
    }

    /** What the server keeps: typed and dated fields by their text, picked ones by id and name. */
    private fun fields(items: List<ProfileEditUiModel>): Map<String, String> = buildMap {
        // Example: a picked row with id 12 and value Lima under key k gives k → "12" and k_NAME →
        // Lima; with id -1, it gives k → "". Typed text is trimmed, dated rows send their text as
        // shown, and titles send nothing.
        items.forEach { item ->
            when (item) {
                is ProfileEditUiModelItem -> put(item.key.key, item.value.text.trim())
                is ProfileEditUiModelItemClickable -> if (item.key in PICKED) {
                    put(item.key.key, if (item.id == -1) "" else item.id.toString())
                    put(item.key.key + NAME_SUFFIX, item.value)
                } else {
                    put(item.key.key, item.value)
                }
                is ProfileEditUiModelTitle -> Unit
            }
        }
    }

    private fun items(fields: List<ProfileFieldResponse>): List<ProfileEditUiModel> {
        // Values come from the server field with the same key string. A missing field gives empty
        // text and id -1.
        val byKey = fields.associateBy { it.key }
        fun text(key: ProfileItemEnum, hint: Int) =
            ProfileEditUiModelItem(key, string(hint), ProfileEditUiModelItem.Payload.Text(byKey[key.key]?.value.orEmpty()))
        fun picked(key: ProfileItemEnum, hint: Int, enabled: Boolean = true) = ProfileEditUiModelItemClickable(
            key, string(hint), id = byKey[key.key]?.id ?: -1, value = byKey[key.key]?.value.orEmpty(), enabled = enabled,
        )
        // Country and region are built first because their ids decide what follows. No country id
        // disables region, and city needs an enabled region with an id. Example: country id -1
        // leaves both region and city disabled.
        val country = picked(ProfileItemEnum.COUNTRY, StringResources.profile_edit_country)
        val region = picked(ProfileItemEnum.REGION, StringResources.profile_edit_region, enabled = country.id != -1)
        // This order is the order on screen; titles split the personal, address and document
        // blocks.
        return listOf(
            ProfileEditUiModelTitle(string(StringResources.profile_edit_personal_block)),
            text(ProfileItemEnum.LAST_NAME, StringResources.profile_edit_last_name),
            text(ProfileItemEnum.FIRST_NAME, StringResources.profile_edit_first_name),
            text(ProfileItemEnum.MIDDLE_NAME, StringResources.profile_edit_middle_name),
            picked(ProfileItemEnum.BIRTHDATE, StringResources.profile_edit_birth_date),
            ProfileEditUiModelTitle(string(StringResources.profile_edit_address_block)),
            country,
            region,
            picked(ProfileItemEnum.CITY, StringResources.profile_edit_city, enabled = region.enabled && region.id != -1),
            text(ProfileItemEnum.ADDRESS, StringResources.profile_edit_address),
            ProfileEditUiModelTitle(string(StringResources.profile_edit_document_block)),
            picked(ProfileItemEnum.DOCUMENT, StringResources.profile_edit_document_type),
            text(ProfileItemEnum.PASSPORT_NUMBER, StringResources.profile_edit_document_number),
            picked(ProfileItemEnum.PASSPORT_DATE, StringResources.profile_edit_document_date),
        )
    }

    private fun idOf(state: UiState.Loaded, key: ProfileItemEnum): Int =
        state.items.filterIsInstance<ProfileEditUiModelItemClickable>().firstOrNull { it.key == key }?.id ?: -1

    /**
     * Only rows of type T with the given key are passed to change. Nothing is emitted when no row
     * ends up different, so callers may pass unchanged values. Otherwise the form is marked
     * changed, and the new Loaded keeps the current saving flag.
     */
    private inline fun <reified T : ProfileEditUiModel> update(key: ProfileItemEnum, crossinline change: (T) -> T) {
        val state = uiState.value as? UiState.Loaded ?: return
        var touched = false
        val items = state.items.map { item ->
            if (item is T && keyOf(item) == key) change(item).also { if (it != item) touched = true } else item
        }
        if (!touched) return
        changed = true
        uiState.value = state.copy(items = items)
    }

    /**
     * Titles have no key, so update never matches them.
     */
    private fun keyOf(item: ProfileEditUiModel): ProfileItemEnum? = when (item) {
        is ProfileEditUiModelItem -> item.key
        is ProfileEditUiModelItemClickable -> item.key
        is ProfileEditUiModelTitle -> null
    }

    /**
     * Does nothing unless the form is loaded.
     */
    private fun setSaving(saving: Boolean) {
        (uiState.value as? UiState.Loaded)?.let { uiState.value = it.copy(saving = saving) }
    }

    private fun string(id: Int) = resourceManager.getString(id)

    /**
     * A new formatter on each call. Parse and format share DATE_PATTERN and Locale.US, so dates
     * round-trip.
     */
    private fun dateFormat() = SimpleDateFormat(DATE_PATTERN, Locale.US)

    private companion object {
        // Passed as the captcha method for the save request.
        const val SAVE_ACTION = "change_profile"
        const val DATE_PATTERN = "dd.MM.yyyy"
        // Appended to a picked field's key for the entry that carries its displayed name.
        const val NAME_SUFFIX = "_NAME"
        // Rows sent as id plus name; other clickable rows send their text.
        val PICKED = setOf(ProfileItemEnum.COUNTRY, ProfileItemEnum.REGION, ProfileItemEnum.CITY, ProfileItemEnum.DOCUMENT)
    }
}
