package restorechild

import androidx.annotation.LayoutRes
import com.melvorix.onexuser.presentation.NavigationEnum
import org.melvorix.ui_common.fragment.BaseFragment

/**
 * A tab of the password restore. The restore screen's Next reaches the shown tab as [onNavigated], with where
 * the restore was started from and the request key its answer comes back under.
 */
abstract class BaseChildFragment(@LayoutRes layoutRes: Int) : BaseFragment(layoutRes) {
    abstract fun onNavigated(navigation: NavigationEnum, requestCode: String)
}
