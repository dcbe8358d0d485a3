package repository

import appupdate.AppUpdateDomainFactory
import id.ServiceGenerator
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url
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

/** The update the server offers this build, as the start's update check asks for it. */
class AppUpdateRepositoryImpl @Inject constructor(private val appUpdateDomainFactory: AppUpdateDomainFactory) : AppUpdateRepository {
    override suspend fun checkUpdate(checkMinor: Boolean, forTest: Boolean, fakeWords: String, overrideUpdate: Boolean, domain: String) =
        appUpdateDomainFactory.getAppUpdateDomain()
}

/** Asks the server for the APK's bytes after those already downloaded, then appends them to the file. */
class DownloadApkRepositoryImpl @Inject constructor(private val serviceGenerator: ServiceGenerator) : DownloadApkRepository {
    private var body: ResponseBody? = null

    override suspend fun getDownloadInfo(url: String, downloaded: Long): ApkSize =
        serviceGenerator.getService(ApkApi::class).download(url, "bytes=$downloaded-").also { body = it }.let { ApkSize(it.contentLength()) }

    override suspend fun downloadApk(file: File, apkSize: ApkSize) {
        withContext(Dispatchers.IO) {
            checkNotNull(body).use { body -> FileOutputStream(file, true).use { body.byteStream().copyTo(it) } }
        }
    }

    interface ApkApi {
        @Streaming
        @GET
        suspend fun download(@Url url: String, @Header("Range") range: String): ResponseBody
    }
}
