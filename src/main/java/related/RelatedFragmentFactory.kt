package related

import javax.inject.Inject
import org.melvorix.related.api.presentation.RelatedParams
import relatedcontainer.RelatedContainerFragmentFactory
import relatedgames.RelatedGameListFragmentFactory

/** The related games' fragment under a betting screen: its tag, and the key its results come under. */
class RelatedFragmentFactory @Inject constructor(
    private val list: RelatedGameListFragmentFactory,
    private val container: RelatedContainerFragmentFactory,
) {
    val requestKey: String get() = list.key

    val tag: String get() = container.getTag()

    fun createFragment(params: RelatedParams) = container.get(params)
}
