/*
 * Downloads the start screen's background video into a ".part" file in the app's files directory,
 * then renames it to the target name, so an existing target file is taken as complete. The outcome
 * is published as a DownloadVideoBackgroundEvent state flow, and release cancels a running
 * download.
 */
package org.melvorix.app_start.impl.presentation.service

import android.content.Context
import id.ServiceGenerator
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Downloads the start screen's background video into the app's files; Stop once it is there, Cancel on failure. */
class DownloadVideoBackgroundViewModel @Inject constructor(
    private val context: Context,
    private val serviceGenerator: ServiceGenerator,
) {
    private val events = MutableStateFlow<DownloadVideoBackgroundEvent>(DownloadVideoBackgroundEvent.Continue)
    private var job: Job? = null

    fun observeEvents(): Flow<DownloadVideoBackgroundEvent> = events

    fun startDownload(params: DownloadVideoBackgroundServiceParams, scope: CoroutineScope) {
        // A second call while a download runs is ignored; after it finishes or fails, a new call
        // may start again.
        if (job?.isActive == true) return
        val target = File(context.filesDir, params.fileName)
        // An existing target means an earlier download finished, so nothing is fetched.
        if (target.exists()) {
            events.value = DownloadVideoBackgroundEvent.Stop
            return
        }
        job = scope.launch {
            events.value = try {
                val part = File(context.filesDir, params.fileName + ".part")
                serviceGenerator.getService(VideoApi::class).download(params.url).use { body ->
                    part.outputStream().use { body.byteStream().copyTo(it) }
                }
                part.renameTo(target)
                DownloadVideoBackgroundEvent.Stop
            } catch (e: Exception) {
                // Cancellation is rethrown, so release stops the coroutine instead of it reporting
                // Cancel.
                if (e is kotlinx.coroutines.CancellationException) throw e
                DownloadVideoBackgroundEvent.Cancel
            }
        }
    }

    fun release() {
        job?.cancel()
    }

    interface VideoApi {
        @Streaming
        @GET
        suspend fun download(@Url url: String): ResponseBody
    }
}
