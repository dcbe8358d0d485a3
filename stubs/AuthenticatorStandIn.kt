/*
 * Stand-in for the authenticator part of the company's API server (not the real one): each
 * account's authenticator requests. A request waits (pending) until the account confirms or rejects
 * it, or its time runs out (expired); reporting one rejects it and turns the account's authenticator
 * off. Nothing in the app's own requests asks for an authenticator confirmation here, so a request
 * is put before an account by [hold], as NewPlaceStandIn.hold does for held sign-ins.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.user.model.OsType
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import models.AuthenticatorInfo
import okhttp3.mockwebserver.MockResponse
import org.melvorix.domain.authenticator.models.AuthenticatorOperationType
import org.melvorix.domain.authenticator.models.NotificationStatus
import stubs.StandInServer.json

class AuthenticatorStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    private class Operation(val userId: Long, val id: String, val type: AuthenticatorOperationType, val device: String, val os: OsType) {
        val created = System.currentTimeMillis()
        @Volatile var answer = NotificationStatus.ACTIVE

        fun secondsLeft(): Int = (TIMEOUT_SECONDS - (System.currentTimeMillis() - created) / 1_000).toInt().coerceAtLeast(0)

        val status: NotificationStatus
            get() = if (answer == NotificationStatus.ACTIVE && secondsLeft() == 0) NotificationStatus.EXPIRED else answer
    }

    private val gson = Gson()
    private val operations = CopyOnWriteArrayList<Operation>()
    private val disabled = ConcurrentHashMap.newKeySet<Long>()

    /** Puts a request of [type] from the device [device] before [userId]'s authenticator; its id. */
    fun hold(userId: Long, type: AuthenticatorOperationType, device: String, os: OsType = OsType.ANDROID): String =
        Operation(userId, UUID.randomUUID().toString(), type, device, os).also { operations += it }.id

    fun statusOf(id: String): NotificationStatus? = operations.firstOrNull { it.id == id }?.status

    fun isDisabled(userId: Long): Boolean = userId in disabled

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Authenticator/")) return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        if (account.userId in disabled) return refusal(DISABLED)
        val id = runCatching { gson.fromJson(request.body, JsonObject::class.java)?.get("id")?.asString }.getOrNull().orEmpty()
        val operation = operations.firstOrNull { it.id == id && it.userId == account.userId }
        return when ("${request.method} ${request.path}") {
            "GET /Authenticator/Notifications" ->
                success(operations.filter { it.userId == account.userId }.sortedByDescending { it.created }.map(::info))
            "POST /Authenticator/Confirm" -> answer(operation, NotificationStatus.CONFIRMED)
            "POST /Authenticator/Reject" -> answer(operation, NotificationStatus.REJECTED)
            "POST /Authenticator/Report" -> answer(operation, NotificationStatus.REJECTED) { disabled += account.userId }
            else -> null
        }
    }

    private fun answer(operation: Operation?, answer: NotificationStatus, then: () -> Unit = {}): MockResponse = when {
        operation == null -> refusal(NOT_FOUND)
        operation.status != NotificationStatus.ACTIVE -> refusal(ANSWERED)
        else -> success(true).also {
            operation.answer = answer
            then()
        }
    }

    /** The request as the app reads it; its timeout is the seconds it has left. */
    private fun info(o: Operation) = AuthenticatorInfo(
        o.id, o.userId.toInt(), "", "", o.device, "", 1, TITLES.getValue(o.type), "", o.os, TITLES.getValue(o.type), "", o.type, "",
        o.status, o.secondsLeft(), 0, Date(o.created), "",
    )

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    private fun refusal(message: String): MockResponse = json(mapOf("success" to false, "error" to message))

    companion object {
        const val TIMEOUT_SECONDS = 300L
        const val DISABLED = "The authenticator is off"
        const val NOT_FOUND = "No such request"
        const val ANSWERED = "The request is answered or has expired"
        private val TITLES = mapOf(
            AuthenticatorOperationType.UNKNOWN to "Operation",
            AuthenticatorOperationType.NEW_PLACE_LOGIN to "Login from a new place",
            AuthenticatorOperationType.CHANGE_PASSWORD to "Password change",
            AuthenticatorOperationType.RESTORE_PASSWORD to "Password change confirmation",
            AuthenticatorOperationType.CASH_OUT to "Withdrawal",
            AuthenticatorOperationType.MIGRATION to "Authenticator migration",
        )
    }
}
