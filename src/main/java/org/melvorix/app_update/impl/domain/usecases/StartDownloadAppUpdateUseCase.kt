/*
 * Downloads an update APK into a file only when the size the repository reports fits in the given
 * free space. Otherwise it throws ExternalSpaceIsFullException before any download starts.
 */
package org.melvorix.app_update.impl.domain.usecases

import java.io.File
import javax.inject.Inject
import org.melvorix.ui_common.exception.ExternalSpaceIsFullException
import repository.DownloadApkRepository

class StartDownloadAppUpdateUseCase @Inject constructor(
    private val downloadApkRepository: DownloadApkRepository
) {
    suspend operator fun invoke(url: String, file: File, freeSpace: Long) {
        // File.length() gives 0 when the file does not exist yet.
        downloadApkRepository.getDownloadInfo(url, file.length()).let { apkSize ->
            if (apkSize.contentLength > freeSpace) {
                // Equal sizes still pass; only a contentLength strictly above freeSpace throws.
                throw ExternalSpaceIsFullException()
            } else {
                downloadApkRepository.downloadApk(file, apkSize)
            }
        }
    }
}
