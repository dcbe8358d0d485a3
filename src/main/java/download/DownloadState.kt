package download

/** How far a download is. */
sealed class DownloadState {
    /** [value]: the part downloaded, from 0 to 1. */
    class Progress(val value: Float) : DownloadState()
}
