package org.melvorix.pin_code.impl.presentation.settings

import android.content.Context
import android.content.pm.PackageManager
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import org.melvorix.pin_code.impl.navigation.PinCodeDesign
import org.melvorix.pin_code.impl.presentation.settings.models.PinCodeSettingsStateModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import pincodeusecase.PinCodeRepository

/**
 * The PIN settings of both designs: the PIN switch adds a PIN (none set) or, after the confirmation,
 * opens its removal; the change row and the fingerprint switch work while a PIN is set.
 */
class PinCodeSettingsViewModel @Inject constructor(
    private val context: Context,
    private val repository: PinCodeRepository,
    private val design: PinCodeDesign,
    private val router: Router,
) : BaseViewModel() {

    /** Not sealed: each screen handles the actions it shows and passes over the rest. */
    interface Action {
        object DisableConfirmation : Action
        object FingerprintCheck : Action
        object Other : Action
    }

    private val state = MutableStateFlow(readState())
    private val actions = MutableStateFlow<Action>(Action.Other)

    /** Read again whenever the screen comes back (a PIN may have been added or removed meanwhile). */
    fun getPinCodeSettingsState(): Flow<PinCodeSettingsStateModel> = state.onStart { state.value = readState() }

    fun getActions(): Flow<Action> = actions

    fun onActivatePinCodeClicked() {
        if (!state.value.pinCodeEnabled) router.navigateTo(design.add())
        else if (actions.value != Action.DisableConfirmation) actions.value = Action.DisableConfirmation
    }

    fun onDisableConfirmationShown() {
        actions.value = Action.Other
    }

    fun onAuthenticatorDisableDialogResultOk() = router.navigateTo(design.remove())

    fun onChangePinCodeClicked() {
        if (state.value.pinCodeEnabled) router.navigateTo(design.change())
    }

    /** Fingerprint use is switched on only once a finger passes the fingerprint dialog. */
    fun onUseFingerprintChanged(enabled: Boolean) {
        if (enabled == state.value.fingerprintEnabled) return
        if (enabled) actions.value = Action.FingerprintCheck else setFingerprintEnabled(false)
    }

    fun onFingerprintCheckShown() {
        actions.value = Action.Other
    }

    fun onFingerprintPassed() = setFingerprintEnabled(true)

    private fun setFingerprintEnabled(enabled: Boolean) {
        repository.fingerprintEnabled = enabled
        state.value = readState()
    }

    fun onBackClicked() = router.exit()

    private fun readState() = PinCodeSettingsStateModel(
        pinCodeEnabled = repository.pinCode.isNotEmpty(),
        fingerprintAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT),
        fingerprintEnabled = repository.fingerprintEnabled,
    )
}
