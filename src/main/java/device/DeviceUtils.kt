package device

import android.content.Context
import org.melvorix.ui_common.utils.AndroidUtilities

object DeviceUtils {
    /** Whether [context] is on a tablet (false without one). */
    fun isTablet(context: Context?): Boolean = context != null && AndroidUtilities.isTablet(context)
}
