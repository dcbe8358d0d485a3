package pincodeusecase

import android.content.Context
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.melvorix.core.data.ApiResponse
import org.melvorix.pin_code.impl.R
import org.melvorix.ui_common.utils.AndroidUtilities
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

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

/** The PIN part of the server: the PIN that signs the user in by PIN login. */
interface PinCodeApi {
    @POST("Account/Pin/Set")
    suspend fun setPin(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>
}

/**
 * Keeps the PIN on the device and, for a signed-in user, sets it on the server too (PIN login checks it there);
 * when the server doesn't take it, the device keeps the PIN it had and a message tells so.
 */
class SavePinCodeUseCase @Inject constructor(
    private val context: Context,
    private val repository: PinCodeRepository,
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    operator fun invoke(pin: String) {
        val previous = repository.pinCode
        repository.pinCode = pin
        val token = tokenRefresher.token
        if (token.isEmpty()) return
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            runCatching { serviceGenerator.getService(PinCodeApi::class).setPin(token, JsonObject().apply { addProperty("pin", pin) }).value() }
                .onFailure {
                    repository.pinCode = previous
                    AndroidUtilities.showMessage(context, context.getString(R.string.pin_code_not_saved))
                }
        }
    }
}

class GetCurrentPinCodeUseCase @Inject constructor(private val repository: PinCodeRepository) {
    operator fun invoke(): String = repository.pinCode
}
