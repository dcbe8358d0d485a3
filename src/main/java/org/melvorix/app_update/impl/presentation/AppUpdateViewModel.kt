/*
 * One coroutine, launched as the view model is built, runs the steps in order: it reads the rules,
 * downloads the file, sets full progress, then sends the install intent. The screen only collects
 * three streams. An uncaught failure at any step sends the failure text instead.
 */
package org.melvorix.app_update.impl.presentation

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import download.DownloadState
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.app_update.impl.R
import org.melvorix.app_update.impl.domain.scenarios.CheckUpdateScenario
import org.melvorix.app_update.impl.domain.usecases.StartDownloadAppUpdateUseCase

/**
 * The update screen: takes the update's rules from the server, downloads its APK into the app's cache
 * and hands the file on to the system's installer. A failed request or download is told as a message.
 */
class AppUpdateViewModel @Inject constructor(
    private val context: Context,
    private val checkUpdateScenario: CheckUpdateScenario,
    private val startDownloadAppUpdateUseCase: StartDownloadAppUpdateUseCase,
) : ViewModel() {

    private val downloadState = MutableStateFlow<DownloadState>(DownloadState.Progress(0f))
    /**
     * Conflated channel: an unread intent or message waits for the next collector, and a newer
     * value replaces it. receiveAsFlow hands each value to only one collector.
     */
    private val installIntents = Channel<Intent>(Channel.CONFLATED)
    private val messages = Channel<String>(Channel.CONFLATED)

    fun getDownloadState(): Flow<DownloadState> = downloadState

    /** The installer's intent for the downloaded APK. */
    fun getInstallIntent(): Flow<Intent> = installIntents.receiveAsFlow()

    fun getMessages(): Flow<String> = messages.receiveAsFlow()

    init {
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> messages.trySend(context.getString(R.string.app_update_download_failed)) }) {
            val update = checkUpdateScenario.getRules(checkMinor = true, forTest = false)
            // The file is named by version; for example, version 512 gives app-512.apk in the
            // cache directory.
            val file = File(context.cacheDir, "app-${update.version}.apk")
            startDownloadAppUpdateUseCase(update.updateUrl, file, context.cacheDir.usableSpace)
            // Set only after the download call returns; nothing in this class reports progress in
            // between.
            downloadState.value = DownloadState.Progress(1f)
            // Needs a FileProvider whose authority is the package name plus ".provider". Without
            // one this call throws, and the handler sends the failure message.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            installIntents.send(Intent(Intent.ACTION_VIEW).setDataAndType(uri, APK_TYPE).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }
    }

    private companion object {
        const val APK_TYPE = "application/vnd.android.package-archive"
    }
}
