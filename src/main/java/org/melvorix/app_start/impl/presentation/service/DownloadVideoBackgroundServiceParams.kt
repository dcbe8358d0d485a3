package org.melvorix.app_start.impl.presentation.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The start screen's background video: where to download it from and the file it goes to. */
@Parcelize
data class DownloadVideoBackgroundServiceParams(val url: String, val fileName: String) : Parcelable
