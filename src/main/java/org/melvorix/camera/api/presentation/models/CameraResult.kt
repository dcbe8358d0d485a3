package org.melvorix.camera.api.presentation.models

import java.io.Serializable

/** A photo the camera saved: its content uri and its file's absolute path. */
data class CameraResult(
    val uri: String,
    val absolutePhotoPath: String,
) : Serializable
