/*
 * Load status: Inactive, or a DataState that is either Loading or Success.
 */
package statistic.ui

sealed interface LoadState {
    sealed interface DataState : LoadState {

        data object Loading : DataState

        data object Success : DataState
    }

    data object Inactive : LoadState
}
