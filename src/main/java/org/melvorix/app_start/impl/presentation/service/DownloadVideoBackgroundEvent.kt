/*
 * Download outcome: Continue until done, Stop when the file exists, Cancel when the download
 * failed.
 */
package org.melvorix.app_start.impl.presentation.service

sealed interface DownloadVideoBackgroundEvent {
    object Continue : DownloadVideoBackgroundEvent
    object Stop : DownloadVideoBackgroundEvent
    object Cancel : DownloadVideoBackgroundEvent
}
