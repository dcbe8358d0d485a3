/*
 * Drives the registration form. On creation it loads the app settings and the server's forms,
 * keeps only the registration types the screen was opened with, and selects the first one. All
 * user edits pass through sendCommand as command objects that change the one shared state flow,
 * and every UI flow is derived from that state. Pickers fetch their lists from the repository and
 * turn the pick into a filled field. Registering runs the captcha scenario first, and
 * performRegistration then sends the form and opens the success screen.
 */
package org.melvorix.registration.impl.presentation.registration

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.social.core.SocialData
import com.melvorix.social.core.SocialType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import jv2.FilledRegistrationFieldModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.melvorix.authorization.impl.registration.ui.registration.main.ImportPersonalDataScreen
import org.melvorix.picker.api.domain.PickerListStore
import org.melvorix.picker.api.domain.PickerModel
import org.melvorix.picker.api.presentation.PickerParams
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.api.presentation.RegistrationSuccessParams
import org.melvorix.registration.impl.data.RegistrationConfigRepository
import org.melvorix.registration.impl.data.RegistrationFieldsException
import org.melvorix.registration.impl.data.RegistrationRepository
import org.melvorix.registration.impl.domain.models.RegistrationChoiceItem
import org.melvorix.registration.impl.domain.models.RegistrationFieldType
import org.melvorix.registration.impl.domain.models.RegistrationFieldsConfig
import org.melvorix.registration.impl.domain.models.RegistrationSettings
import org.melvorix.registration.impl.domain.usecases.CheckPasswordUseCase
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.AgreementFieldUiModel
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.GenderType
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.models.TextPickerTextFieldUiModel
import org.melvorix.registration.impl.presentation.registration.models.RegistrationUiState
import org.melvorix.registration.impl.presentation.registration.state.commands.ChangeRegistrationTypeCommand
import org.melvorix.registration.impl.presentation.registration.state.commands.CommandKind
import org.melvorix.registration.impl.presentation.registration.state.commands.SetFieldErrorsCommand
import org.melvorix.registration.impl.presentation.registration.state.commands.SetFilledFieldCommand
import org.melvorix.registration.impl.presentation.registration.state.commands.SetLoadingCommand
import org.melvorix.registration.impl.presentation.registration.state.commands.TogglePasswordRequirementsCommand
import org.melvorix.registration.impl.presentation.registration.state.commands.UpdateFieldStateCommand
import org.melvorix.registration.impl.presentation.registration.state.commands.UserInputCommand
import org.melvorix.registration.impl.presentation.registration_success.RegistrationSuccessScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.utils.launchSafe
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import registrationfields.RegistrationFieldValue
import registrationstate.RegistrationState
import resources.ResourceManager
import rv2.ToolbarSubTitle

/**
 * The registration form: loads the server's forms and lists, keeps what the user fills in as
 * commands on [state], checks the password as it is typed, and registers through the captcha.
 */
class RegistrationViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: RegistrationRepository,
    val checkPasswordUseCase: CheckPasswordUseCase,
    val resourceManager: ResourceManager,
    val configRepository: RegistrationConfigRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val errorHandler: ErrorHandler,
    private val connectionObserver: ConnectionObserver,
    private val router: Router,
) : BaseViewModel() {

    /**
     * The one source of form state; every command object is built over this same flow.
     */
    private val state = MutableStateFlow(RegistrationState())
    /**
     * One-shot requests to the screen: pickers, captcha, rules and errors.
     */
    private val events = OneExecuteActionFlow<RegistrationEvent>()
    /**
     * One job per field, so new input cancels only the earlier job of the same field.
     */
    private val inputJobs = mutableMapOf<RegistrationFieldType, Job>()
    /**
     * Guards against a second tap while registering, and onCaptchaCancel cancels it.
     */
    private var registrationJob: Job? = null

    /** The field the open picker sheet picks for, and the entries it lists. */
    private var pickerField: RegistrationFieldType? = null
    /**
     * Maps the id the sheet returns back to an entry; replaced each time a sheet opens.
     */
    private var pickerItems: List<RegistrationChoiceItem> = emptyList()

    /** The ways to register the screen was opened with; none means all of them. */
    private val registrationTypeIds: List<Int> =
        savedStateHandle.get<IntArray>(RegistrationFragment.KEY_REGISTRATION_TYPES)?.toList().orEmpty()

    /** The forms of the ways to register offered here. */
    var fieldsConfig = RegistrationFieldsConfig()
        /**
         * Only loadForms sets it. While it is empty, uiState and reloadWhenOnline treat the form
         * as not loaded.
         */
        private set

    /** The bonus shown in the bonus field: the default one for the country and currency, or the picked one. */
    var selectedBonus: RegistrationChoiceItem? = null
        /**
         * Set by a bonus pick or by loadDefaultBonus; its id is sent with the registration, or 0
         * when it is null.
         */
        private set

    init {
        // Runs first, so the loading flag is already set when the connection flow reports online,
        // and that report does not start a second load.
        loadForms()
        reloadWhenOnline()
    }

    /**
     * Shows Loading only while no forms exist and a load runs. After a failed first load, the
     * screen gets Content with the empty form.
     */
    fun uiState(): Flow<RegistrationUiState> = RegistrationUiStateStreamFlow(state, this).map { uiModel ->
        if (fieldsConfig.forms.isEmpty() && uiModel.isLoading) RegistrationUiState.Loading else RegistrationUiState.Content(uiModel)
    }

    /**
     * distinctUntilChanged keeps the button from being updated on every state change that leaves
     * it the same.
     */
    fun registrationButtonState(): Flow<Boolean> = RegistrationBtnStateStreamFlow(state).distinctUntilChanged()

    fun toolbarSubTitle(): Flow<ToolbarSubTitle> = ToolbarSubTitleStreamFlow(state, this).distinctUntilChanged()

    /**
     * Only changes of the selected type reach the toolbar.
     */
    fun registrationType(): Flow<RegistrationType> = state.map(ToolbarRegistrationTypeSelector()).distinctUntilChanged()

    fun events(): Flow<RegistrationEvent> = events

    /**
     * Built fresh from the current type's form; a type without a form gives false for both phone
     * and email.
     */
    fun getRegistrationSettings(): RegistrationSettings =
        RegistrationSettings(fieldsConfig.fieldsOf(state.value.registrationType))

    fun sendCommand(command: CommandKind) {
        // Each command gets a new command object over the shared state. A type change also gets
        // the set of field types of the new type's form.
        when (command) {
            is CommandKind.UserInput -> UserInputCommand(state).execute(command)
            is CommandKind.UpdateFieldState -> UpdateFieldStateCommand(state).execute(command)
            is CommandKind.SetLoading -> SetLoadingCommand(state).execute(command)
            is CommandKind.ChangeRegistrationType -> ChangeRegistrationTypeCommand(state).execute(
                command,
                fieldsConfig.fieldsOf(command.registrationType).map { it.type }.toSet(),
            )
            is CommandKind.SetFilledField -> SetFilledFieldCommand(state).execute(command)
            is CommandKind.SetFieldErrors -> SetFieldErrorsCommand(state).execute(command)
            // An object with no payload, so it is matched without is.
            CommandKind.TogglePasswordRequirements -> TogglePasswordRequirementsCommand(state).execute()
        }
    }

    fun onUserInput(value: String, type: RegistrationFieldType) {
        // A newer input for the same field cancels the earlier one if it is still running.
        inputJobs[type]?.cancel()
        // Failures go to UserInputErrorPrinter and do not reach the screen.
        inputJobs[type] = viewModelScope.launchCatching(UserInputErrorPrinter) {
            UserInputDelayedCommand(type, this@RegistrationViewModel, value)()
        }
    }

    fun onPasswordInput(password: String) {
        // Each typed password starts its own check through CheckPasswordCommand, and errors only
        // go to the logger.
        viewModelScope.launchCatching(CheckPasswordErrorLogger()) {
            with(CheckPasswordCommand(password, this@RegistrationViewModel)) { invoke() }
        }
    }

    fun onBackClick() = router.exit()

    fun onRegistrationTypeClick() {
        // The types come in the order of the loaded forms, which is the server's order after
        // filtering.
        event(RegistrationEvent.ShowRegistrationTypes(fieldsConfig.types()))
    }

    fun onRegistrationTypeChosen(type: RegistrationType) {
        sendCommand(CommandKind.ChangeRegistrationType(type))
    }

    fun onTextPickerFieldClick(model: TextPickerTextFieldUiModel) {
        val type = model.fieldType
        // CITIZENSHIP and any other type fall to the citizenship handler.
        val onError: (Throwable) -> Unit = when (type) {
            RegistrationFieldType.COUNTRY -> CountryClickErrorHandler(this)
            RegistrationFieldType.CURRENCY -> CurrencyClickErrorHandler(this)
            RegistrationFieldType.BONUS -> BonusClickErrorHandler(this)
            RegistrationFieldType.REGION -> RegionClickErrorHandler(this)
            RegistrationFieldType.CITY -> CityClickErrorHandler(this)
            RegistrationFieldType.DOCUMENT_TYPE -> DocumentTypeClickErrorHandler(this)
            else -> CitizenshipClickErrorHandler(this)
        }
        viewModelScope.launchCatching(onError) {
            // 0 means nothing is chosen; the sheets get null then, so none is preselected.
            val selectedId = choiceId(type)
            when (type) {
                // Countries and currencies open the shared picker sheet. Every other field gets
                // its list in a ShowPicker event.
                RegistrationFieldType.COUNTRY -> showPickerSheet(type, PickerParams.Country(selectedId.takeIf { it != 0 }))
                RegistrationFieldType.CURRENCY -> showPickerSheet(type, PickerParams.Currency(selectedId.takeIf { it != 0 }))
                else -> events.send(RegistrationEvent.ShowPicker(type, choices(type), selectedId))
            }
        }
    }

    fun onPhoneCodeClick() {
        viewModelScope.launchCatching(PhoneCodeClickErrorPrinter) {
            // The sheet preselects the country saved with the phone, or none when no phone is
            // filled yet.
            val countryId = (filled(RegistrationFieldType.PHONE) as? FilledRegistrationFieldModel.Phone)?.countryId ?: 0
            showPickerSheet(RegistrationFieldType.PHONE, PickerParams.Phone(countryId.takeIf { it != 0 }, resetCache = true))
        }
    }

    /** The entry picked in the picker sheet: a country, a phone code (its country) or a currency. */
    fun onPickerSheetResult(id: Int) {
        // A result without an opened sheet is ignored, as is an id missing from the last loaded
        // list.
        val type = pickerField ?: return
        pickerItems.firstOrNull { it.id == id }?.let { onPickerItemSelected(type, it) }
    }

    private suspend fun showPickerSheet(type: RegistrationFieldType, params: PickerParams) {
        // The phone code sheet lists countries, since a country's code is its phone code.
        val items = repository.list(if (type == RegistrationFieldType.CURRENCY) CURRENCIES else COUNTRIES)
        val models = items.map { PickerModel(it.id, it.title, phoneCode = it.code) }
        // The sheet reads its list from the global PickerListStore, so the store is filled before
        // the event is sent.
        if (type == RegistrationFieldType.CURRENCY) PickerListStore.currencies = models else PickerListStore.countries = models
        pickerField = type
        // Stored before the event so the result can be matched however soon it comes.
        pickerItems = items
        events.send(RegistrationEvent.ShowPickerSheet(params))
    }

    /** A value picked for [type]; for the phone, the country whose code goes before the number. */
    fun onPickerItemSelected(type: RegistrationFieldType, item: RegistrationChoiceItem) {
        viewModelScope.launchCatching(if (type == RegistrationFieldType.PHONE) AuthPickerPhoneCodeErrorPrinter else AuthPickerDialogItemErrorPrinter) {
            when (type) {
                // Only the code changes; the typed number is kept.
                RegistrationFieldType.PHONE -> setPhoneCode(item)
                RegistrationFieldType.BONUS -> {
                    // Remembered so its id goes with the registration and its title to the success
                    // screen.
                    selectedBonus = item
                    sendCommand(CommandKind.SetFilledField(FilledRegistrationFieldModel.Choice(type, item.id, item.title)))
                }
                else -> {
                    sendCommand(CommandKind.SetFilledField(FilledRegistrationFieldModel.Choice(type, item.id, item.title)))
                    // A new country also sets the phone code to that country's code.
                    if (type == RegistrationFieldType.COUNTRY) setPhoneCode(item)
                    // Bonuses are listed per country and currency, so a change to either runs
                    // LoadDefaultBonusAction.
                    if (type == RegistrationFieldType.COUNTRY || type == RegistrationFieldType.CURRENCY) LoadDefaultBonusAction(this@RegistrationViewModel)()
                }
            }
        }
    }

    fun onGenderClick(gender: GenderType) {
        // The choice stores the enum's id and name.
        sendCommand(CommandKind.SetFilledField(FilledRegistrationFieldModel.Choice(RegistrationFieldType.GENDER, gender.id, gender.name)))
    }

    fun onCheckBoxFieldClick(fieldType: RegistrationFieldType) {
        // A missing or non-flag value counts as unchecked, so the first click sets the flag to
        // true.
        val checked = (filled(fieldType) as? FilledRegistrationFieldModel.Flag)?.checked == true
        sendCommand(CommandKind.SetFilledField(FilledRegistrationFieldModel.Flag(fieldType, !checked)))
    }

    fun onPoliticalExposedPersonClick(isPoliticalExposedPerson: Boolean) {
        sendCommand(
            CommandKind.SetFilledField(
                FilledRegistrationFieldModel.Flag(RegistrationFieldType.POLITICALLY_EXPOSED_PERSON, isPoliticalExposedPerson)
            )
        )
    }

    fun onPoliticalExposedPersonInfoClick() {
        event(RegistrationEvent.ShowPoliticalExposedPersonInfo)
    }

    fun onPasswordRequirementsBlockClick() {
        sendCommand(CommandKind.TogglePasswordRequirements)
    }

    /** The rules are written to [filesDir] and shown from there. */
    fun onAgreementFieldClick(model: AgreementFieldUiModel, filesDir: File) {
        viewModelScope.launchCatching(::handlePickerLoadDataError) {
            // Overwrites the same file in filesDir each time with the server's text; any failure
            // is shown through handlePickerLoadDataError.
            val file = File(filesDir, RULES_FILE).apply { writeText(repository.rules()) }
            events.send(RegistrationEvent.ShowRules(file))
        }
    }

    /** A network picked in the social row signs in on the screen that shows its person in the form's rows. */
    fun onSocialClick(socialType: SocialType) {
        // The next screen gets the field types of the current form.
        router.navigateTo(ImportPersonalDataScreen(fieldsConfig.fieldsOf(state.value.registrationType).map { it.type }, socialType))
    }

    /** Social sign-in fills in the names and e-mail the form asks for. */
    fun onSocialLogIn(socialData: SocialData) {
        val person = socialData.person
        val asked = fieldsConfig.fieldsOf(state.value.registrationType).map { it.type }
        // Only values the current form asks for and that are not empty are entered, as if typed; a
        // form without EMAIL skips the email.
        listOf(
            RegistrationFieldType.FIRST_NAME to person.name,
            RegistrationFieldType.LAST_NAME to person.surname,
            RegistrationFieldType.EMAIL to person.email,
        ).filter { (type, value) -> type in asked && value.isNotEmpty() }
            .forEach { (type, value) -> sendCommand(CommandKind.UserInput(type, value)) }
    }

    fun onRegistrationClick() {
        // A registration already running is not started again.
        if (registrationJob?.isActive == true) return
        sendCommand(CommandKind.SetLoading(true))
        val filledFields = state.value.filledFields
        // Captures the filled fields and the bonus id at tap time; the id is 0 when no bonus is
        // chosen.
        val captchaSuccess = CaptchaSuccessHandler(this, filledFields, selectedBonus?.id ?: 0)
        registrationJob = viewModelScope.launchCatching(RegistrationExceptionsHandler(this)) {
            // The captcha method is named after the registration type. Success goes to
            // captchaSuccess, a needed user action becomes a ShowCaptcha event, and flow errors go
            // to handleRegistrationExceptions.
            loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(state.value.registrationType.name, ""))
                .catch { CaptchaFlowErrorHandler(::handleRegistrationExceptions)(it) }
                .collect { result ->
                    when (result) {
                        is CaptchaResult.Success -> captchaSuccess(result)
                        is CaptchaResult.UserActionRequired -> events.send(RegistrationEvent.ShowCaptcha(result))
                    }
                }
        }
    }

    fun onCaptchaCancel() {
        // Cancelling stops the captcha flow.
        registrationJob?.cancel()
        // The cancelled job does not clear loading, so it is cleared here.
        sendCommand(CommandKind.SetLoading(false))
    }

    fun onConfirmCaptcha(userActionCaptcha: UserActionCaptcha) {
        // Hands the user's answer on while the registration job is still collecting the captcha
        // flow.
        collectCaptchaUseCase(userActionCaptcha)
    }

    suspend fun performRegistration(
        filledRegistrationFieldModelList: List<FilledRegistrationFieldModel>,
        powWrapper: captchamodel.PowWrapper,
        bonusId: Int,
        isPhoneSelected: Boolean,
        isEmailSelected: Boolean,
    ) {
        val type = state.value.registrationType
        // If this throws, nothing below runs and loading stays set.
        val result = repository.register(type, filledRegistrationFieldModelList, powWrapper, bonusId)
        sendCommand(CommandKind.SetLoading(false))
        // The first phone left by PhoneExistsFilter; its code becomes countryCode even when the
        // phone is not shown.
        val phone = filledRegistrationFieldModelList.filter(PhoneExistsFilter())
            .filterIsInstance<FilledRegistrationFieldModel.Phone>().firstOrNull()
        val country = filledRegistrationFieldModelList.choice(RegistrationFieldType.COUNTRY)
        // The phone appears only when it was selected and exists, and the email only when it was
        // selected. Other fields fall back to empty strings when they are missing.
        router.navigateTo(
            RegistrationSuccessScreen(
                RegistrationSuccessParams(
                    userId = result.userId.toString(),
                    password = result.password,
                    phone = if (isPhoneSelected && phone != null) phone.phoneCode + phone.phoneBody else "",
                    email = if (isEmailSelected) filledRegistrationFieldModelList.text(RegistrationFieldType.EMAIL) else "",
                    token = result.token,
                    promoCode = filledRegistrationFieldModelList.text(RegistrationFieldType.PROMOCODE),
                    countryCode = phone?.phoneCode.orEmpty(),
                    countryName = country?.title.orEmpty(),
                    currencyName = filledRegistrationFieldModelList.choice(RegistrationFieldType.CURRENCY)?.title.orEmpty(),
                    bonusName = selectedBonus?.title.orEmpty(),
                    analyticsTypeNotify = null,
                    registrationType = type,
                )
            )
        )
    }

    /** The server's refusal of the form goes under its fields; anything else is shown as a message. */
    fun handleRegistrationExceptions(throwable: Throwable) {
        // Cleared first, so the form is usable again whatever the error is.
        sendCommand(CommandKind.SetLoading(false))
        if (throwable is RegistrationFieldsException) {
            // Server refusals go under their fields instead of a message.
            sendCommand(CommandKind.SetFieldErrors(throwable.errors))
        } else {
            showError(throwable)
        }
    }

    fun handlePickerLoadDataError(throwable: Throwable) {
        showError(throwable)
    }

    fun loadDefaultBonus() {
        // The ids are read before launching, so the request uses the choices in effect at the
        // call.
        val countryId = choiceId(RegistrationFieldType.COUNTRY)
        val currencyId = choiceId(RegistrationFieldType.CURRENCY)
        viewModelScope.launchCatching(DefaultBonusLoadErrorPrinter) {
            // The first bonus of the list counts as the default.
            val bonus = repository.list(BONUSES, countryId = countryId, currencyId = currencyId).firstOrNull()
            selectedBonus = bonus
            val field = bonus?.let { FilledRegistrationFieldModel.Choice(RegistrationFieldType.BONUS, it.id, it.title) }
            if (field != null) {
                sendCommand(CommandKind.SetFilledField(field))
            } else {
                // Without any bonus, selectedBonus is null and the field is set to Empty.
                sendCommand(CommandKind.UpdateFieldState(RegistrationFieldType.BONUS, RegistrationFieldValue.Empty))
            }
        }
    }

    private fun loadForms() {
        // Set before launching; reloadWhenOnline checks it.
        sendCommand(CommandKind.SetLoading(true))
        // The second block clears the loading flag again.
        viewModelScope.launchSafe(RegistrationFieldsLoadErrorPrinter, { sendCommand(CommandKind.SetLoading(false)) }) {
            // The settings load first; if it throws, the forms are not requested.
            configRepository.load()
            // An empty id list keeps every type, so ids [2] keep only QUICK.
            val forms = repository.fieldsConfig().forms
                .filterKeys { registrationTypeIds.isEmpty() || it.id in registrationTypeIds }
            fieldsConfig = RegistrationFieldsConfig(forms)
            // If no type is left, the selected type is not changed.
            forms.keys.firstOrNull()?.let { sendCommand(CommandKind.ChangeRegistrationType(it)) }
        }
    }

    /** A form that could not be loaded is asked for again once the device is back online. */
    private fun reloadWhenOnline() {
        // Errors from the connection flow go to InternetConnectionErrorHandler.
        connectionObserver.connectionStateFlow()
            .catch { with(InternetConnectionErrorHandler()) { invoke(it) } }
            .onEach { connected -> if (connected && fieldsConfig.forms.isEmpty() && !state.value.isLoading) loadForms() }
            .launchIn(viewModelScope)
    }

    private suspend fun choices(type: RegistrationFieldType): List<RegistrationChoiceItem> = when (type) {
        RegistrationFieldType.COUNTRY -> repository.list(COUNTRIES)
        RegistrationFieldType.CURRENCY -> repository.list(CURRENCIES)
        // Bonuses depend on both the country and the currency, and an unchosen one is sent as 0.
        RegistrationFieldType.BONUS -> repository.list(
            BONUSES,
            countryId = choiceId(RegistrationFieldType.COUNTRY),
            currencyId = choiceId(RegistrationFieldType.CURRENCY),
        )
        // Regions follow the chosen country, and cities follow the chosen region.
        RegistrationFieldType.REGION -> repository.list(REGIONS, countryId = choiceId(RegistrationFieldType.COUNTRY))
        RegistrationFieldType.CITY -> repository.list(CITIES, regionId = choiceId(RegistrationFieldType.REGION))
        RegistrationFieldType.DOCUMENT_TYPE -> repository.list(DOCUMENTS)
        else -> repository.list(CITIZENSHIPS)
    }

    private fun setPhoneCode(country: RegistrationChoiceItem) {
        // The typed number is kept, and without a phone yet the body is empty.
        val body = (filled(RegistrationFieldType.PHONE) as? FilledRegistrationFieldModel.Phone)?.phoneBody.orEmpty()
        sendCommand(CommandKind.SetFilledField(FilledRegistrationFieldModel.Phone(country.id, country.code, body)))
    }

    private fun showError(throwable: Throwable) {
        // The first call hands the error to a stack-trace printer. The second turns it into a
        // message for a ShowError event.
        errorHandler.handleError(throwable, ThrowableStackTracePrinter(throwable))
        errorHandler.handleError(throwable) { _, message -> event(RegistrationEvent.ShowError(message)) }
    }

    private fun event(event: RegistrationEvent) {
        // Launched, so non-suspending callers can send events.
        viewModelScope.launch { events.send(event) }
    }

    private fun filled(type: RegistrationFieldType): FilledRegistrationFieldModel? =
        state.value.filledFields.firstOrNull { it.type == type }

    /**
     * Gives 0 when the field is not filled or does not hold a choice.
     */
    private fun choiceId(type: RegistrationFieldType): Int =
        (filled(type) as? FilledRegistrationFieldModel.Choice)?.id ?: 0

    /**
     * Reads from the given list rather than the current state.
     */
    private fun List<FilledRegistrationFieldModel>.choice(type: RegistrationFieldType) =
        firstNotNullOfOrNull { (it as? FilledRegistrationFieldModel.Choice)?.takeIf { choice -> choice.type == type } }

    /**
     * Gives an empty string when no text field of that type exists.
     */
    private fun List<FilledRegistrationFieldModel>.text(type: RegistrationFieldType): String =
        firstNotNullOfOrNull { (it as? FilledRegistrationFieldModel.Text)?.takeIf { text -> text.type == type }?.value }.orEmpty()

    private companion object {
        // Each kind is the value of the kind query of RegistrationApi.list.
        const val COUNTRIES = "countries"
        const val CURRENCIES = "currencies"
        const val BONUSES = "bonuses"
        const val REGIONS = "regions"
        const val CITIES = "cities"
        const val DOCUMENTS = "documents"
        const val CITIZENSHIPS = "citizenships"
        // The file name in filesDir that the rules are written to.
        const val RULES_FILE = "registration_rules.txt"
    }
}
