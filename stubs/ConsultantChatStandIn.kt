/*
 * Stand-in for the support chat part of the company's API server (not the real one, and with no
 * people behind it): each signed-in user's conversation kept in memory, the consultant's greeting,
 * an operator who joins when called, and a plain acknowledgement of each message with its text
 * (and its attached file's name) from the consultant, or from the operator once one has joined.
 * Also the user's mute setting and the consultant's messages not yet read.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class ConsultantChatStandIn(private val auth: () -> AuthStandIn) : StandInRoutes {

    class Message(val id: Long, val author: String, val name: String, val text: String, val fileName: String)

    private class Conversation {
        val messages = CopyOnWriteArrayList<Message>()
        var read = 0
        var muted = false
        var operator: String? = null
    }

    private val conversations = ConcurrentHashMap<Long, Conversation>()
    private val ids = AtomicLong(0)

    fun messagesOf(userId: Long): List<Message> = conversations[userId]?.messages.orEmpty()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Consultant/Chat/")) return null
        val account = auth().signedIn(request) ?: return refusal(SIGN_IN)
        val chat = conversations.getOrPut(account.userId) {
            Conversation().apply { messages += message(CONSULTANT, CONSULTANT_NAME, GREETING, "") }
        }
        synchronized(chat) {
            when ("${request.method} ${request.path}") {
                "GET /Consultant/Chat/Messages" -> Unit
                "POST /Consultant/Chat/Send" -> {
                    val parts = request.parts()
                    val text = parts["text"]?.second.orEmpty().trim()
                    val fileName = parts["file"]?.first.orEmpty()
                    if (text.isEmpty()) return refusal("The message is empty")
                    chat.messages += message(USER, account.name(), text, fileName)
                    val received = if (fileName.isEmpty()) "Received: $text" else "Received: $text ($fileName)"
                    chat.messages += message(chat.operator?.let { OPERATOR } ?: CONSULTANT, chat.operator ?: CONSULTANT_NAME, received, "")
                }
                "POST /Consultant/Chat/Read" -> chat.read = chat.messages.size
                "POST /Consultant/Chat/Mute" -> chat.muted = runCatching {
                    Gson().fromJson(request.body, JsonObject::class.java).get("muted").asBoolean
                }.getOrDefault(chat.muted)
                "POST /Consultant/Chat/InvokeOperator" -> if (chat.operator == null) chat.operator = OPERATOR_NAME
                else -> return null
            }
            return json(
                mapOf(
                    "success" to true,
                    "value" to mapOf(
                        "messages" to chat.messages.map {
                            mapOf("id" to it.id, "author" to it.author, "name" to it.name, "text" to it.text, "fileName" to it.fileName)
                        },
                        "unread" to chat.messages.drop(chat.read).count { it.author != USER },
                        "muted" to chat.muted,
                        "operator" to chat.operator,
                    ),
                ),
            )
        }
    }

    private fun AuthStandIn.Account.name() = "User $userId"

    private fun message(author: String, name: String, text: String, fileName: String) =
        Message(ids.incrementAndGet(), author, name, text, fileName)

    private fun refusal(message: String): MockResponse = json(mapOf("success" to false, "error" to message, "errorCode" to 0))

    private companion object {
        const val USER = "USER"
        const val CONSULTANT = "CONSULTANT"
        const val OPERATOR = "OPERATOR"
        const val CONSULTANT_NAME = "Consultant"
        const val OPERATOR_NAME = "Operator"
        const val GREETING = "Hello! How can we help you?"
        const val SIGN_IN = "Sign in to write to the consultant"
    }
}
