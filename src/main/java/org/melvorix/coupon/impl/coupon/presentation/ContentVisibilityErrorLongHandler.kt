/*
 * Ends a loading phase in the coupon screen state when an error path finishes. It clears both
 * progress flags and the description, and it refreshes the title from the view model.
 */
package org.melvorix.coupon.impl.coupon.presentation

import kotlinx.coroutines.flow.update

/**
 * Updates the screen state of the [CouponViewModel] after an error.
 * The placeholder is shown when the given value is zero.
 *
 * @property viewModel The [CouponViewModel] instance that manages the coupon screen state.
 */
internal class ContentVisibilityErrorLongHandler(
    private val viewModel: CouponViewModel,
) : (Long) -> Unit {
    /**
     * Only 0 shows the placeholder, and any other value, such as 3, hides it.
     */
    override fun invoke(type: Long) {
        // update reapplies the lambda if the state changed at the same time, so the copy always
        // starts from the latest value.
        viewModel.stateFlow.update { currentState ->
            currentState.copy(
                isLoading = false,
                isRequestInProgress = false,
                isPlaceholderVisible = type == 0L,
                description = "",
                title = viewModel.getStateTitle(),
            )
        }
    }
}
