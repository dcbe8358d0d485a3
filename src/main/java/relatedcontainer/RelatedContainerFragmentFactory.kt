package relatedcontainer

import androidx.fragment.app.Fragment
import javax.inject.Inject
import org.melvorix.related.api.presentation.RelatedFragment
import org.melvorix.related.api.presentation.RelatedParams

/** Makes the related games' fragment a betting sheet shows, under one tag. */
class RelatedContainerFragmentFactory @Inject constructor() {
    fun getTag(): String = "RelatedContainerFragment"

    fun get(params: RelatedParams): Fragment = RelatedFragment().apply {
        arguments = androidx.core.os.bundleOf("gameId" to params.gameId)
    }
}
