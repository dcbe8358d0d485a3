package ft

import org.melvorix.app_start.impl.presentation.service.DownloadVideoBackgroundViewModel

/** What the background video download service takes from the app. */
interface DownloadVideoBackgroundComponent {
    fun getViewModel(): DownloadVideoBackgroundViewModel
}

fun interface DownloadVideoBackgroundComponentFactory {
    fun get(): DownloadVideoBackgroundComponent
}
