package repository

import java.io.File
import update.AppUpdateModel

/** Where the app asks for its update rules. */
interface AppUpdateRepository {
    suspend fun checkUpdate(checkMinor: Boolean, forTest: Boolean, fakeWords: String, overrideUpdate: Boolean, domain: String): AppUpdateModel
}

/** Downloads the update's APK, going on from [downloaded] bytes. */
interface DownloadApkRepository {
    suspend fun getDownloadInfo(url: String, downloaded: Long): ApkSize

    suspend fun downloadApk(file: File, apkSize: ApkSize)
}

class ApkSize(val contentLength: Long)
