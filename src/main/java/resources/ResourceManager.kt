package resources

import android.content.Context
import androidx.annotation.StringRes
import javax.inject.Inject

/** Texts for view models, which hold no Context of their own. */
class ResourceManager @Inject constructor(private val context: Context) {

    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)
}
