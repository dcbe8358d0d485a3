/*
 * Turns a camera fragment result into a photo upload. The bundle is parsed into a Result of
 * CameraResult. A success with a non-empty photo path is uploaded for the fragment's current
 * document type and then reported as uploaded. A failed result, an empty path, or an exception
 * thrown inside the try ends in onPhotoError instead.
 */
package org.melvorix.verification.security_service.impl.presentation

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import org.melvorix.camera.api.presentation.models.CameraResult
import org.melvorix.ui_common.fragment.FragmentResultParser

class CameraResultListener(
    private val parseResult: FragmentResultParser<Result<CameraResult>>,
    private val fragment: SecurityServiceFragment
    ) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val parsedResult = parseResult.parse(result)
        if (parsedResult.isSuccess) {
            try {
                val cameraResult = parsedResult.getOrThrow()
                // An empty path counts as failure; throwing sends it down the same onPhotoError
                // route as a failing upload.
                if (cameraResult.absolutePhotoPath.isEmpty()) {
                    throw Exception()
                }
                // The photo came from the camera, so fromGallery is false; replace is also false.
                fragment.viewModel.uploadPhoto(
                    enum = fragment.documentType,
                    file = cameraResult.absolutePhotoPath,
                    fromGallery = false,
                    replace = false
                )
                // Reached only when uploadPhoto returns without throwing.
                fragment.viewModel.onPhotoUploaded()
            } catch (ex: Exception) {
                fragment.viewModel.onPhotoError()
            }
        } else {
            fragment.viewModel.onPhotoError()
        }
    }
}
