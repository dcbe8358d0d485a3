package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to SportsByCountryViewModel::onFollowedCountryRemoveClicked, used by the countries adapter.
internal class FollowedCountryRemoveFunction(viewModel: SportsByCountryViewModel) :
    FunctionReferenceImpl(
        1,
        viewModel,
        SportsByCountryViewModel::class.java,
        "onFollowedCountryRemoveClicked",
        "onFollowedCountryRemoveClicked(I)V",
        0,
    ),
    Function1<Int, Any?> {

    /**
     * Forwards the clicked position to the bound view model.
     */
    override fun invoke(value: Int) {
        (this.receiver as SportsByCountryViewModel).onFollowedCountryRemoveClicked(value)
    }
}
