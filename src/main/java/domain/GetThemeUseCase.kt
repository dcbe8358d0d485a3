package domain

import android.content.Context
import android.content.res.Configuration
import com.melvorix.onexcore.themes.Theme
import javax.inject.Inject

/** The theme the app shows now: dark when the system night mode is on, else light. */
class GetThemeUseCase @Inject constructor(private val context: Context) {

    operator fun invoke(): Theme {
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return if (night == Configuration.UI_MODE_NIGHT_YES) Theme.DARK else Theme.LIGHT
    }
}
