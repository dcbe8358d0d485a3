package tablet

import android.content.Context
import javax.inject.Inject
import org.melvorix.ui_common.utils.AndroidUtilities

/** Whether the app runs on a tablet. */
class GetTabletFlagUseCase @Inject constructor(private val context: Context) {
    operator fun invoke(): Boolean = AndroidUtilities.isTablet(context)
}
