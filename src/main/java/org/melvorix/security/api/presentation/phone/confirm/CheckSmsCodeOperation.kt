package org.melvorix.security.api.presentation.phone.confirm

import android.os.Parcelable
import com.melvorix.onexuser.domain.models.TemporaryToken
import kotlinx.parcelize.Parcelize
import org.melvorix.password.api.model.RestoreType

/**
 * What an SMS code confirms: [confirmTypeAlias] names the operation for the server, [phone] is where
 * the code went, [hasVoiceSMS] offers a call instead; the result goes under [requestKey].
 */
@Parcelize
data class CheckSmsCodeOperation(
    val confirmTypeAlias: Int,
    val phone: String,
    val hasVoiceSMS: Boolean = false,
    val requestKey: String = "",
    /** A password restore's code: its session and what it restores by. */
    val restoreToken: TemporaryToken? = null,
    val restoreType: RestoreType? = null,
) : Parcelable {
    companion object {
        const val BIND_PHONE = 1
        const val CHANGE_PHONE = 2
        const val RESTORE = 3
    }
}
