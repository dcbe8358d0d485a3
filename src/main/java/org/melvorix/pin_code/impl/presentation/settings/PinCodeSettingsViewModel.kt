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

    /** Not sealed: each design's screen handles its own two names of the same two actions. */
    interface Action {
        object DisableConfirmation : Action
        object Other : Action

        companion object {
            val ShowDisableDialog: Action = DisableConfirmation
            val Idle: Action = Other
        }
    }

    private val state = MutableStateFlow(readState())
    private val actions = MutableStateFlow<Action>(Action.Other)

    /** Read again whenever the screen comes back (a PIN may have been added or removed meanwhile). */
    fun getPinCodeSettingsState(): Flow<PinCodeSettingsStateModel> = state.onStart { state.value = readState() }

    fun observePinCodeSettingsState() = getPinCodeSettingsState()

    fun getActions(): Flow<Action> = actions

    fun observeActions() = getActions()

    fun onActivatePinCodeClicked() {
        if (!state.value.pinCodeEnabled) router.navigateTo(design.add())
        else if (actions.value != Action.DisableConfirmation) actions.value = Action.DisableConfirmation
    }

    fun onDisableConfirmationShown() {
        actions.value = Action.Other
    }

    fun onDisableDialogShown() = onDisableConfirmationShown()

    fun onAuthenticatorDisableDialogResultOk() = router.navigateTo(design.remove())

    fun onChangePinCodeClicked() {
        if (state.value.pinCodeEnabled) router.navigateTo(design.change())
    }

    fun onUseFingerprintChanged(enabled: Boolean) {
        if (enabled == state.value.fingerprintEnabled) return
        repository.fingerprintEnabled = enabled
        state.value = readState()
    }

    fun onFingerprintCheckedChanged(checked: Boolean) = onUseFingerprintChanged(checked)

    fun onBackClicked() = router.exit()

    private fun readState() = PinCodeSettingsStateModel(
        pinCodeEnabled = repository.pinCode.isNotEmpty(),
        fingerprintAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT),
        fingerprintEnabled = repository.fingerprintEnabled,
    )
}
