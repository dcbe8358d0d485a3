package documentsmanager

import documents.DocumentItem
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton
import org.melvorix.verification.security_service.impl.data.SecurityServiceRepository

/**
 * Loads the user's documents from the server and tells each registered [Listener] of every load;
 * a failed load reaches them as an empty list before its error goes on to the caller.
 */
@Singleton
class DocumentsManager @Inject constructor(
    private val repository: SecurityServiceRepository,
) {

    interface Listener {
        fun onDocumentsLoaded(result: List<DocumentItem>)
    }

    private val listeners = CopyOnWriteArraySet<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    suspend fun load(): List<DocumentItem> {
        val documents = try {
            repository.documents()
        } catch (e: Exception) {
            listeners.forEach { it.onDocumentsLoaded(emptyList()) }
            throw e
        }
        listeners.forEach { it.onDocumentsLoaded(documents) }
        return documents
    }
}
