package pushsettings

import android.content.Context
import javax.inject.Inject

/** The app's own push tracking switch (on until the user turns it off), kept on the device. */
class PushNotificationSettingsFeature @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun isPushTrackingEnabledUseCase(): () -> Boolean = { preferences.getBoolean(PUSH_TRACKING, true) }

    fun setPushTrackingEnabledUseCase(): (Boolean) -> Unit = { preferences.edit().putBoolean(PUSH_TRACKING, it).apply() }

    private companion object {
        const val PREFERENCES = "push_settings"
        const val PUSH_TRACKING = "push_tracking_enabled"
    }
}
