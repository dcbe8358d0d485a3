package resources

import android.content.Context
import androidx.annotation.StringRes
import javax.inject.Inject

/** The app's strings, for view models that build texts. */
class ResourceManager @Inject constructor(private val context: Context) {
    fun getString(@StringRes id: Int, vararg args: Any): String =
        if (args.isEmpty()) context.getString(id) else context.getString(id, *args)
}
