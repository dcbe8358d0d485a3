/*
 * Stand-in for the profile-edit part of the company's API server (not the real one): the signed-in
 * account's profile fields as the edit screen shows them, and their change (with a proof of work),
 * checked field by field. The fields are the personal-data stand-in's, so what is saved is what the
 * personal-data screen then shows.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class ProfileEditStandIn(
    private val auth: () -> AuthStandIn,
    private val personal: () -> PersonalStandIn,
) : StandInRoutes {

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.path != "/Account/Personal/Profile") return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        val fields = personal().profileOf(account)
        return synchronized(fields) {
            when (request.method) {
                "GET" -> success(FIELDS.map { field(it, fields) })
                "POST" -> change(Gson().fromJson(request.body, JsonObject::class.java) ?: JsonObject(), fields)
                else -> null
            }
        }
    }

    private fun field(key: String, fields: Map<String, String>): Map<String, Any> {
        if (key !in PICKED) return mapOf("key" to key, "value" to fields[key].orEmpty(), "id" to -1)
        val id = fields[key]?.toIntOrNull() ?: -1
        val name = fields[key + NAME].takeUnless { it.isNullOrEmpty() }
            ?: if (key == "COUNTRY") auth().countryName(id).orEmpty() else ""
        return mapOf("key" to key, "value" to if (id == -1) "" else name, "id" to id)
    }

    private fun change(request: JsonObject, fields: MutableMap<String, String>): MockResponse {
        if (!auth().powSolved(request)) return json(mapOf("success" to false, "error" to "The proof of work is missing", "errorCode" to 0))
        val sent = request.getAsJsonObject("fields")?.entrySet()?.associate { it.key to it.value.asString.trim() }.orEmpty()
        val errors = linkedMapOf<String, String>()
        sent.filterKeys { it in NAMES }.forEach { (key, value) -> if (value.isNotEmpty() && !LETTERS.matches(value)) errors[key] = LETTERS_ONLY }
        REQUIRED.forEach { key -> if (!fields[key].isNullOrBlank() && sent[key]?.isBlank() == true) errors[key] = FILL_IN }
        val birth = date(sent["BIRTH_DATE"])
        val issued = date(sent["PASSPORT_DATE"])
        when {
            sent["BIRTH_DATE"].isNullOrEmpty() -> Unit
            birth == null -> errors["BIRTH_DATE"] = WRONG_DATE
            birth.after(Calendar.getInstance().apply { add(Calendar.YEAR, -ADULT_AGE) }.time) -> errors["BIRTH_DATE"] = ADULTS_ONLY
        }
        when {
            sent["PASSPORT_DATE"].isNullOrEmpty() -> Unit
            issued == null -> errors["PASSPORT_DATE"] = WRONG_DATE
            issued.after(Date()) || (birth != null && issued.before(birth)) -> errors["PASSPORT_DATE"] = WRONG_ISSUE_DATE
        }
        if (errors.isNotEmpty()) {
            val form = mapOf("Errors" to errors.map { (key, message) -> mapOf("Key" to key, "Error" to message) })
            return success(mapOf("Message" to CHECK_FIELDS, "MessageId" to 1, "Form" to form))
        }
        sent.filterKeys { it in FIELDS || it.removeSuffix(NAME) in PICKED }.forEach { (key, value) -> fields[key] = value }
        return success(mapOf("Message" to "", "MessageId" to 0))
    }

    private fun date(text: String?): Date? =
        runCatching { SimpleDateFormat("dd.MM.yyyy", Locale.US).apply { isLenient = false }.parse(text.orEmpty()) }.getOrNull()

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    private companion object {
        val FIELDS = listOf(
            "LAST_NAME", "FIRST_NAME", "MIDDLE_NAME", "BIRTH_DATE", "COUNTRY", "REGION", "CITY", "ADDRESS",
            "DOCUMENT_TYPE", "PASSPORT_NUMBER", "PASSPORT_DATE",
        )
        val PICKED = setOf("COUNTRY", "REGION", "CITY", "DOCUMENT_TYPE")
        val NAMES = setOf("LAST_NAME", "FIRST_NAME", "MIDDLE_NAME")
        val REQUIRED = listOf("FIRST_NAME", "LAST_NAME", "BIRTH_DATE", "COUNTRY", "DOCUMENT_TYPE", "PASSPORT_NUMBER")
        val LETTERS = Regex("[\\p{L}' -]+")
        const val NAME = "_NAME"
        const val ADULT_AGE = 18
        const val LETTERS_ONLY = "Use letters only"
        const val FILL_IN = "Fill in this field"
        const val WRONG_DATE = "Enter the date as dd.mm.yyyy"
        const val ADULTS_ONLY = "Only adults may hold an account"
        const val WRONG_ISSUE_DATE = "The document cannot be issued on this date"
        const val CHECK_FIELDS = "Check the fields marked"
    }
}
