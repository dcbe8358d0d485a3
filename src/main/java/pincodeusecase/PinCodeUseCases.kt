package pincodeusecase

import android.content.Context
import javax.inject.Inject

/** The app's PIN and its fingerprint switch, kept on the device (shared preferences); no PIN = "". */
class PinCodeRepository @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("pin_code", Context.MODE_PRIVATE)

    var pinCode: String
        get() = prefs.getString(PIN_CODE, "").orEmpty()
        set(value) = prefs.edit().putString(PIN_CODE, value).apply()

    var fingerprintEnabled: Boolean
        get() = prefs.getBoolean(FINGERPRINT, false)
        set(value) = prefs.edit().putBoolean(FINGERPRINT, value).apply()

    private companion object {
        const val PIN_CODE = "pin_code"
        const val FINGERPRINT = "fingerprint_enabled"
    }
}

class SavePinCodeUseCase @Inject constructor(private val repository: PinCodeRepository) {
    operator fun invoke(pin: String) {
        repository.pinCode = pin
    }
}

class GetCurrentPinCodeUseCase @Inject constructor(private val repository: PinCodeRepository) {
    operator fun invoke(): String = repository.pinCode
}
