/*
 * Converts AuthenticatorInfo to and from an Android Parcel one field at a time. Parcel data is
 * positional, so readFromParcel must consume values in exactly the order writeToParcel produces
 * them: strings and ints directly, and OsType, the operation type, the status and the Date as
 * Serializable objects. Adding, removing or reordering a field in one method without the other
 * shifts every later value.
 */
package auth.parcel

import android.os.Parcel
import models.AuthenticatorInfo
import com.melvorix.onexuser.domain.user.model.OsType
import org.melvorix.domain.authenticator.models.AuthenticatorOperationType
import org.melvorix.domain.authenticator.models.NotificationStatus
import java.util.Date

internal object AuthenticatorParcelCodec {

    /**
     * Reads the nineteen values back in write order; a null string becomes an empty one through
     * orEmpty, while each Serializable read is cast with as, so a null or mismatched value throws
     * instead of yielding a default.
     */
    fun readFromParcel(parcel: Parcel): AuthenticatorInfo {
        return AuthenticatorInfo(
            id = parcel.readString().orEmpty(),
            userId = parcel.readInt(),
            key = parcel.readString().orEmpty(),
            secret = parcel.readString().orEmpty(),
            deviceName = parcel.readString().orEmpty(),
            hash = parcel.readString().orEmpty(),
            version = parcel.readInt(),
            title = parcel.readString().orEmpty(),
            subtitle = parcel.readString().orEmpty(),
            osType = parcel.readSerializable() as OsType,
            operationName = parcel.readString().orEmpty(),
            operationDescription = parcel.readString().orEmpty(),
            operationType = parcel.readSerializable() as AuthenticatorOperationType,
            notificationText = parcel.readString().orEmpty(),
            status = parcel.readSerializable() as NotificationStatus,
            timeout = parcel.readInt(),
            attempts = parcel.readInt(),
            date = parcel.readSerializable() as Date,
            info = parcel.readString().orEmpty()
        )
    }

    /**
     * Declared as a member extension, so callers need this object in scope to use it; flags is
     * accepted but never read, and the write order here defines the read order above.
     */
    fun AuthenticatorInfo.writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(userId)
        parcel.writeString(key)
        parcel.writeString(secret)
        parcel.writeString(deviceName)
        parcel.writeString(hash)
        parcel.writeInt(version)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeSerializable(osType)
        parcel.writeString(operationName)
        parcel.writeString(operationDescription)
        parcel.writeSerializable(operationType)
        parcel.writeString(notificationText)
        parcel.writeSerializable(status)
        parcel.writeInt(timeout)
        parcel.writeInt(attempts)
        parcel.writeSerializable(date)
        parcel.writeString(info)
    }
}
