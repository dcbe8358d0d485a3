/*
 * Holds the document list, a busy flag and one-shot error messages for the security-service
 * screen. Every server call runs through request, which sets the flag and turns failures into
 * messages. Documents load on creation and again after each delete or upload. uploadPhoto keeps a
 * photo in the repository, onPhotoUploaded shows it on the check screen, and it is uploaded when
 * the repository's confirmedPhotos flow emits it.
 */
package org.melvorix.verification.security_service.impl.presentation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import documents.DocumentItem
import documentsmanager.DocumentsManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.ui_common.router.Router
import org.melvorix.verification.security_service.impl.R
import org.melvorix.verification.security_service.impl.data.SecurityServicePhoto
import org.melvorix.verification.security_service.impl.data.SecurityServiceRepository
import org.melvorix.verification.security_service.impl.domain.models.SecurityServiceDocTypeEnum
import stubs.DocumentCameraScreen

/**
 * The user's verification documents: their list with each one's status, a photo taken for one
 * (shown on the check screen before it goes out), its upload once confirmed there, and removal.
 */
class SecurityServiceViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: SecurityServiceRepository,
    private val documentsManager: DocumentsManager,
    private val context: Context,
) : ViewModel() {

    private val documents = MutableStateFlow<List<DocumentItem>>(emptyList())
    private val progress = MutableStateFlow(false)
    /**
     * A buffered channel, so each message goes to one collector once, and messages sent while
     * nothing collects wait in the buffer.
     */
    private val errors = Channel<String>(Channel.BUFFERED)

    fun documents(): StateFlow<List<DocumentItem>> = documents

    fun progress(): StateFlow<Boolean> = progress

    fun errors(): Flow<String> = errors.receiveAsFlow()

    init {
        loadDocuments()
        // Runs for the view model's whole life; upload only launches its request, so the next
        // confirmed photo is taken without waiting for the previous upload.
        viewModelScope.launch { repository.confirmedPhotos().collect(::upload) }
    }

    fun loadDocuments() = request { documents.value = documentsManager.load() }

    fun showDocumentForm(enumValue: SecurityServiceDocTypeEnum, isEditable: Boolean, update: Boolean) {
        router.navigateTo(DocumentCameraScreen())
    }

    /** The photo taken for [enum] waits for the user's look on the check screen. */
    fun uploadPhoto(enum: SecurityServiceDocTypeEnum, file: String, fromGallery: Boolean, replace: Boolean) {
        // Overwrites any photo kept before; nothing is sent yet.
        repository.photo = SecurityServicePhoto(enum, file, fromGallery, replace)
    }

    fun onPhotoUploaded() {
        // Without a kept photo, nothing happens.
        val photo = repository.photo ?: return
        router.navigateTo(SecurityServiceCheckPhotoScreen(titleRes(photo.type), photo.file))
    }

    fun onPhotoError() {
        // trySend does not suspend; if the buffer is full, the message is dropped.
        errors.trySend(context.getString(R.string.security_service_photo_error))
    }

    fun deleteDocument(enumValue: SecurityServiceDocTypeEnum, permission: Boolean) = request {
        repository.delete(enumValue)
        documents.value = documentsManager.load()
    }

    fun onBackClicked() = router.exit()

    private fun upload(photo: SecurityServicePhoto) = request {
        repository.upload(photo)
        // The list is reloaded only after a successful upload; a failure skips straight to the
        // error message.
        documents.value = documentsManager.load()
    }

    private fun request(block: suspend () -> Unit) {
        viewModelScope.launch {
            progress.value = true
            try {
                block()
            } catch (e: CancellationException) {
                // Cancellation, for example when the view model is cleared, is rethrown rather
                // than shown as an error.
                throw e
            } catch (e: Exception) {
                // A ServerException's non-empty message is shown as it is; any other failure, or
                // an empty message, gets the generic request-failed text.
                errors.send((e as? ServerException)?.message?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.security_service_request_failed))
            } finally {
                progress.value = false
            }
        }
    }

    companion object {
        /**
         * Exhaustive over the enum, so a new document type fails to compile until it gets a title.
         */
        fun titleRes(type: SecurityServiceDocTypeEnum): Int = when (type) {
            SecurityServiceDocTypeEnum.PASSPORT -> R.string.security_service_passport
            SecurityServiceDocTypeEnum.PASSPORT_REGISTRATION -> R.string.security_service_passport_registration
            SecurityServiceDocTypeEnum.SELFIE -> R.string.security_service_selfie
        }
    }
}
