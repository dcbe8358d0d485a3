package org.melvorix.pin_code.impl.presentation.add_old

import android.content.Context
import android.content.pm.PackageManager
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import models.AddPinStateOldModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import pincodeusecase.PinCodeRepository
import pincodeusecase.SavePinCodeUseCase

/**
 * Adding a PIN (old screen): the PIN typed twice is saved once "apply" is confirmed; a device with
 * a fingerprint sensor is then asked whether to use it. Saving sets it on the server for a signed-in
 * user; the authenticator phone binding, migration and captcha actions are never raised.
 */
class AddPinCodeOldViewModel @Inject constructor(
    private val context: Context,
    private val savePinCodeUseCase: SavePinCodeUseCase,
    private val repository: PinCodeRepository,
    private val router: Router,
) : BaseViewModel() {

    sealed interface Action {
        object ShowBindAuthenticatorPhone : Action
        object ShowAuthMigration : Action
        object ShowBiometryApplied : Action
        class ShowCaptchaRequired(val userActionRequired: CaptchaResult.UserActionRequired) : Action
        object Idle : Action
    }

    private val state = MutableStateFlow(AddPinStateOldModel(isLoading = false))
    private val actions = MutableStateFlow<Action>(Action.Idle)

    fun addPinStateFlow(): Flow<AddPinStateOldModel> = state

    fun actionFlow(): Flow<Action> = actions

    /** Both entries matched; the screen asks whether to apply the PIN. */
    fun onPinConfirmed() = Unit

    fun onSaveAuthConfirmed(pin: String) {
        savePinCodeUseCase(pin)
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) actions.value = Action.ShowBiometryApplied
        else router.back()
    }

    fun onSaveAuthCancelled() = router.back()

    fun setFingerprintEnabled(enabled: Boolean) {
        repository.fingerprintEnabled = enabled
        router.back()
    }

    fun onPhoneBindingConfirmed() = Unit

    fun onCaptchaResult(result: UserActionCaptcha) = Unit

    fun onCaptchaCancelled() = Unit

    fun onActionHandled() {
        actions.value = Action.Idle
    }

    fun onBackPressed() = router.back()
}
