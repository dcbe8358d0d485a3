/*
 * Wraps a fragment as a zero-argument function object that returns its ChampsFeedAdapter; arity 0
 * and the signature string describe provideAdapter for Kotlin reflection and equality checks.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import kotlin.jvm.internal.FunctionReferenceImpl
import org.melvorix.feed.linelive.presentation.feeds.child.champs.adapters.ChampsFeedAdapter

// Bound reference to ChampsItemsFragment.provideAdapter
internal class ProvideAdapterFunction(fragment: Any?) : FunctionReferenceImpl(
    0,
    fragment,
    ChampsItemsFragment::class.java,
    "provideAdapter",
    "provideAdapter()Lorg/melvorix/feed/linelive/presentation/feeds/child/champs/adapters/ChampsFeedAdapter;",
    0
), () -> Any? {

    override fun invoke(): ChampsFeedAdapter {
        // Throws ClassCastException unless the constructor received a ChampsItemsFragment.
        return (receiver as ChampsItemsFragment).provideAdapter()
    }
}
