package appupdate

import android.content.Context
import appupdatemodel.AppUpdateDomain
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.http.GET
import retrofit2.http.Query

/** Asks the server whether a newer build of the app is out, and keeps the last answer ([update]). */
@Singleton
class AppUpdateDomainFactory @Inject constructor(
    private val context: Context,
    private val serviceGenerator: ServiceGenerator,
) {
    /** Whether this run is the one that installs an update (none: the app is not installed by itself). */
    fun isUpdate(): Boolean = false

    @Volatile
    var update: AppUpdateDomain? = null
        private set

    suspend fun getAppUpdateDomain(): AppUpdateDomain {
        val response = serviceGenerator.getService(UpdateApi::class).check(versionName())
        return AppUpdateDomain(response.updateUrl.orEmpty(), response.forceUpdate ?: false, response.version.orEmpty())
            .also { update = it }
    }

    private fun versionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    interface UpdateApi {
        @GET("Update/Check")
        suspend fun check(@Query("version") version: String): UpdateResponse
    }

    class UpdateResponse(val updateUrl: String?, val forceUpdate: Boolean?, val version: String?)
}
