/*
 * Reads ANDROID_ID from secure settings through the context's content resolver. A null result
 * becomes an empty string.
 */
package pp0

import android.content.Context
import android.provider.Settings
import javax.inject.Inject

/** The device's ANDROID_ID. */
class GetAndroidIdUseCase @Inject constructor(private val context: Context) {
    operator fun invoke(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
