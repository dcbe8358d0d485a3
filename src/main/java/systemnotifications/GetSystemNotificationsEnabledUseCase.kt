package systemnotifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import javax.inject.Inject

/** Whether the system lets the app show notifications. */
class GetSystemNotificationsEnabledUseCase @Inject constructor(private val context: Context) {
    operator fun invoke(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
