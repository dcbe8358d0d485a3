/*
 * Stand-in for the personal-data part of the company's API server (not the real one): each
 * signed-in account's profile fields (first given at registration, then edited), with the e-mail
 * and phone the security stand-in keeps. Kept in memory for the life of the server.
 */
package stubs

import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class PersonalStandIn(
    private val auth: () -> AuthStandIn,
    private val security: () -> SecurityStandIn,
) : StandInRoutes {

    private val profiles = ConcurrentHashMap<Long, MutableMap<String, String>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Account/Personal/")) return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        val fields = profileOf(account)
        return synchronized(fields) {
            when ("${request.method} ${request.path.removePrefix("/Account/Personal/")}") {
                "GET Data" -> success(data(account, fields))
                else -> null
            }
        }
    }

    /** The profile fields of [account], as they start from its registration. */
    fun profileOf(account: AuthStandIn.Account): MutableMap<String, String> =
        profiles.getOrPut(account.userId) { account.fields.filterKeys { it in PROFILE_FIELDS }.toMutableMap() }

    private fun data(account: AuthStandIn.Account, fields: Map<String, String>): Map<String, Any> {
        val protections = security().protectionsOf(account)
        return mapOf(
            "userId" to account.userId,
            "login" to account.userId.toString(),
            "name" to listOf("FIRST_NAME", "LAST_NAME").mapNotNull { fields[it]?.takeIf(String::isNotBlank) }.joinToString(" "),
            "email" to protections.email, "emailConfirmed" to protections.emailConfirmed,
            "phone" to protections.phone, "phoneConfirmed" to protections.phoneConfirmed,
            "filled" to REQUIRED.all { !fields[it].isNullOrBlank() },
        )
    }

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    private companion object {
        /** The fields a profile keeps, and those it needs to count as filled in. */
        val PROFILE_FIELDS = setOf(
            "FIRST_NAME", "LAST_NAME", "MIDDLE_NAME", "BIRTH_DATE", "COUNTRY", "REGION", "CITY", "ADDRESS",
            "DOCUMENT_TYPE", "PASSPORT_NUMBER", "PASSPORT_DATE",
        )
        val REQUIRED = listOf("FIRST_NAME", "LAST_NAME", "BIRTH_DATE", "COUNTRY", "DOCUMENT_TYPE", "PASSPORT_NUMBER")
    }
}
