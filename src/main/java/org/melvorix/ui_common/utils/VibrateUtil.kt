/*
 * Vibrates once for a given time at default strength; without a vibrator service nothing happens.
 * Also exposes AppLogger under the start-up log's name.
 */
package org.melvorix.ui_common.utils

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.getSystemService

class VibrateUtil(private val context: Context) {
    fun vibrate(durationMs: Long) {
        context.getSystemService<Vibrator>()
            ?.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}

/** The start-up ("ALARM1") log goes to the app's log. */
object Alarm1Logger {
    val logger: AppLogger = AppLogger
}
