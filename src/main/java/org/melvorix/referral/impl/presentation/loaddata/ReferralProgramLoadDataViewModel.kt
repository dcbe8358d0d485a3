/*
 * Decides on entry whether the referral program has anything to show. Each resume asks the
 * repository for all of the user's referrals, with no date bounds. With at least one, it replaces
 * this screen with ReferralFilterScreen; otherwise it shows an empty or error animation. Pausing
 * cancels the request, and the next resume starts it again.
 */
package org.melvorix.referral.impl.presentation.loaddata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.referral.impl.data.ReferralProgramRepository
import org.melvorix.referral.impl.presentation.ReferralFilterScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.StringResources

/** Loads the user's referrals while the screen is shown; with some it moves on to the referral list. */
class ReferralProgramLoadDataViewModel @Inject constructor(
    private val router: Router,
    private val repository: ReferralProgramRepository,
    private val lottieConfigurator: LottieConfigurator,
) : ViewModel() {

    /**
     * Starts as Loading; a cancelled load leaves the state unchanged.
     */
    private val uiState = MutableStateFlow<LoadDataState>(LoadDataState.Loading)
    private var loadJob: Job? = null

    fun getUiState(): StateFlow<LoadDataState> = uiState

    fun onScreenResumed() {
        // A load still running is kept rather than restarted. A finished one, even one that ended
        // in Empty, runs again, so returning to the screen retries.
        if (loadJob?.isActive == true) return
        uiState.value = LoadDataState.Loading
        loadJob = viewModelScope.launch {
            try {
                // Only emptiness is checked here; the filter screen loads its own list for its
                // range.
                if (repository.referrals().isEmpty()) empty(LottieSet.SEARCH, StringResources.referrals_empty)
                else router.replaceScreen(ReferralFilterScreen())
            } catch (e: CancellationException) {
                // Rethrown so a pause does not turn into the error state.
                throw e
            } catch (e: Exception) {
                empty(LottieSet.ERROR, StringResources.referral_program_load_error)
            }
        }
    }

    /** A hidden screen stops loading; the next resume loads again. */
    fun onScreenPaused() {
        loadJob?.cancel()
    }

    fun onBackPressed() = router.exit()

    private fun empty(lottie: LottieSet, message: Int) {
        // The message is a string resource id passed on to the configurator.
        uiState.value = LoadDataState.Empty(lottieConfigurator.getLottieConfig(lottie, message))
    }
}
