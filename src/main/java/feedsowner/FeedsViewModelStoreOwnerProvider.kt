package feedsowner

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/** The owner of the feed's shared view model for a child list: the feeds screen that shows it. */
object FeedsViewModelStoreOwnerProvider {
    fun provide(fragment: Fragment): ViewModelStoreOwner = fragment.requireParentFragment()
}
