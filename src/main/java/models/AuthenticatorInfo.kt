package models

import com.melvorix.onexuser.domain.user.model.OsType
import java.io.Serializable
import java.util.Date
import org.melvorix.domain.authenticator.models.AuthenticatorOperationType
import org.melvorix.domain.authenticator.models.NotificationStatus

/**
 * An authenticator confirmation request: the device and key it belongs to and the operation it
 * asks the user to confirm.
 */
data class AuthenticatorInfo(
    val id: String,
    val userId: Int,
    val key: String,
    val secret: String,
    val deviceName: String,
    val hash: String,
    val version: Int,
    val title: String,
    val subtitle: String,
    val osType: OsType,
    val operationName: String,
    val operationDescription: String,
    val operationType: AuthenticatorOperationType,
    val notificationText: String,
    val status: NotificationStatus,
    val timeout: Int,
    val attempts: Int,
    val date: Date,
    val info: String,
) : Serializable {
    /** The system of the device the request came from (the report dialog's picture of it). */
    val image: OsType get() = osType

    /** The name of the device the request came from. */
    val label: String get() = deviceName
}
