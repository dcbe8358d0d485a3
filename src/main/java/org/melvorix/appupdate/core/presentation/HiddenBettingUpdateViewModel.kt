package org.melvorix.appupdate.core.presentation

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ViewModel
import appupdate.AppUpdateDomainFactory
import appupdate.R
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.melvorix.app_update.impl.presentation.AppUpdateScreen
import org.melvorix.ui_common.router.OneXRouter

/** The update prompt: "update now" opens the download of the offered update, "later" closes the prompt. */
class HiddenBettingUpdateViewModel @Inject constructor(
    private val router: OneXRouter,
    private val appUpdateDomainFactory: AppUpdateDomainFactory,
    private val context: Context,
) : ViewModel() {

    private val messages = MutableSharedFlow<String>(extraBufferCapacity = 1)

    fun getMessages(): Flow<String> = messages

    /** A prompt that may be closed ([canClose]) goes back to the app; a required update closes the app. */
    fun onUpdateLaterClick(canClose: Boolean) {
        if (canClose) router.exit() else router.finishChain()
    }

    fun onUpdateNowClick() {
        val update = appUpdateDomainFactory.update?.takeIf { it.updateUrl.isNotEmpty() }
        if (update == null) {
            messages.tryEmit(context.getString(R.string.app_update_not_found))
            return
        }
        val appVersion = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
        router.replaceScreen(AppUpdateScreen(update.updateUrl, update.forceUpdate, appVersion))
    }
}
