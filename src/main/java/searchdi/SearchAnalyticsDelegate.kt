/*
 * A thin wrapper that hands a fragment and its screen to entry-point analytics tracking.
 */
package searchdi

import androidx.fragment.app.Fragment
import javax.inject.Inject
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.feed.popular.presentation.EntryPointAnalytics
import org.melvorix.feed.popular.presentation.EntryPointDismissListener

/** Records that the user entered a search tab from [AnalyticsEventModel.EntryPointType.Search]. */
class SearchAnalyticsDelegate @Inject constructor(private val analytics: EntryPointAnalytics) {

    /**
     * A screen that is not an EntryPointDismissListener gets an empty listener, so any screen
     * object can be passed without a cast failure.
     */
    fun register(fragment: Fragment, screen: Any, entryPoint: AnalyticsEventModel.EntryPointType) =
        analytics.trackEntryPoint(fragment, screen as? EntryPointDismissListener ?: EntryPointDismissListener {}, entryPoint)
}
