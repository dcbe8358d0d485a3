package loader

import download.DownloadState
import org.melvorix.remoteconfig.domain.models.AppUpdateSettingsModel

/** What the update loader shows ([state]) and how ([settings]). */
class LoaderModel(val state: LoaderState, val settings: LoaderSettings)

sealed class LoaderState {
    /** A download under way; [attempt]: how many times it was started again. */
    class Loading(val downloadState: DownloadState, val attempt: Int) : LoaderState()
}

class LoaderSettings(
    val initStartButton: Boolean,
    val type: AppUpdateSettingsModel.LoaderType,
    val updateScreenType: AppUpdateSettingsModel.UpdateScreenType,
)
