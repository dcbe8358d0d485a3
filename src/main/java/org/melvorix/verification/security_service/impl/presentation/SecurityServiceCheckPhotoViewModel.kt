/*
 * Each click works on the pending photo held by the singleton SecurityServiceRepository, then
 * navigates with the router.
 */
package org.melvorix.verification.security_service.impl.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import org.melvorix.ui_common.router.Router
import org.melvorix.verification.security_service.impl.data.SecurityServiceRepository
import stubs.DocumentCameraScreen

/** The photo check: confirm sends the photo on for upload, change takes another, back drops it. */
class SecurityServiceCheckPhotoViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: SecurityServiceRepository,
) : ViewModel() {

    fun onConfirmClick() {
        // Confirming first queues the photo and clears it, so nothing is left pending on exit;
        // with no photo, nothing is sent.
        repository.confirmPhoto()
        router.exit()
    }

    fun onChangeClick() {
        // Replacing the screen keeps the pending photo in the repository.
        router.replaceScreen(DocumentCameraScreen())
    }

    fun onBackClick() {
        repository.photo = null
        router.exit()
    }
}
