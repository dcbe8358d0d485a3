/*
 * Stand-in for the verification part of the company's API server (not the real one): the documents
 * it asks each signed-in account for (passport, its registration page, a selfie), the photo
 * uploaded for each (kept by file name, in place of an earlier one) and their state: not uploaded,
 * or on check once a photo is in. A removed document is not uploaded again. Kept in memory for the
 * life of the server.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class SecurityServiceStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    /** Each account's uploaded documents: type to the photo's file name. */
    private val uploads = ConcurrentHashMap<Long, MutableMap<String, String>>()
    private val gson = Gson()

    fun uploadsOf(userId: Long): Map<String, String> = uploads[userId].orEmpty()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Verification/")) return null
        val account = auth().signedIn(request) ?: return MockResponse().setResponseCode(401)
        val documents = uploads.getOrPut(account.userId) { ConcurrentHashMap() }
        return when ("${request.method} ${request.path}") {
            "GET /Verification/Documents" -> success(TYPES.map { type ->
                mapOf("type" to type, "status" to if (type in documents) "CHECKING" else "NOT_UPLOADED", "fileName" to documents[type].orEmpty())
            })
            "POST /Verification/UploadDocument" -> {
                val parts = request.parts()
                val type = parts["type"]?.second
                val fileName = parts["photo"]?.first
                when {
                    type !in TYPES -> refusal("Unknown document type")
                    fileName.isNullOrEmpty() || parts["photo"]?.second.isNullOrEmpty() -> refusal("The photo is missing")
                    else -> {
                        documents[type!!] = fileName
                        success(true)
                    }
                }
            }
            "POST /Verification/DeleteDocument" -> {
                val type = runCatching { gson.fromJson(request.body, JsonObject::class.java).get("type").asString }.getOrNull()
                if (type != null && documents.remove(type) != null) success(true) else refusal("There is no such document")
            }
            else -> null
        }
    }

    private fun success(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    private fun refusal(message: String): MockResponse = json(mapOf("success" to false, "error" to message, "errorCode" to 0))

    private companion object {
        val TYPES = listOf("PASSPORT", "PASSPORT_REGISTRATION", "SELFIE")
    }
}
