/*
 * Sends a click on a profile edit item to the matching view model action, chosen by the item's
 * key. The country, region, city and document keys first read ids from the state, then pass them
 * to the matching update call. The two date keys open a date dialog, and every other key does
 * nothing.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import org.melvorix.personal.impl.domain.model.ProfileItemEnum

internal class ProfileItemClickAction(
    private val key: ProfileItemEnum,
    private val viewModel: RecyclerProfileEditViewModel,
    private val state: RecyclerProfileEditViewModel.UiState,
) {
    /**
     * Must run in a coroutine, and the state has to be Loaded for any location or document key.
     */
    suspend operator fun invoke() {
        when (key) {
            // Country needs only the primary id, and the cast throws ClassCastException when the
            // state is not Loaded.
            ProfileItemEnum.COUNTRY ->
                viewModel.updateCountry(
                    viewModel.loadPrimaryId(state as RecyclerProfileEditViewModel.UiState.Loaded),
                )

            ProfileItemEnum.REGION -> {
                // The state is cast once here so that both id lookups read the same Loaded value.
                val loaded = state as RecyclerProfileEditViewModel.UiState.Loaded
                viewModel.updateRegion(
                    viewModel.loadPrimaryId(loaded),
                    viewModel.loadSecondaryId(loaded),
                )
            }

            // Because state is a private val, the cast in the first argument smart-casts it to
            // Loaded for the second argument.
            ProfileItemEnum.CITY ->
                viewModel.updateCity(
                    viewModel.loadSecondaryId(state as RecyclerProfileEditViewModel.UiState.Loaded),
                    viewModel.loadTertiaryId(state),
                )

            // Document uses the primary id together with the quaternary id, reading both from the
            // Loaded state.
            ProfileItemEnum.DOCUMENT ->
                viewModel.updateDocument(
                    viewModel.loadPrimaryId(state as RecyclerProfileEditViewModel.UiState.Loaded),
                    viewModel.loadQuaternaryId(state),
                )

            // Both date keys go to the same dialog call, which receives the key itself.
            ProfileItemEnum.BIRTHDATE,
            ProfileItemEnum.PASSPORT_DATE,
            -> viewModel.openDateDialog(key)

            else -> Unit
        }
    }
}
