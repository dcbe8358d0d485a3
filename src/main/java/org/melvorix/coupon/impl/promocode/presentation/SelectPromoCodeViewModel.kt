/*
 * Loads the user's promo codes once, at construction, and exposes them as Loading, then as Content
 * or Empty.
 */
package org.melvorix.coupon.impl.promocode.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.ui_common.utils.launchCatching

/** The user's unused promo codes. */
class SelectPromoCodeViewModel @Inject constructor(couponRepository: CouponRepository) : ViewModel() {

    sealed interface PromoCodeState {
        object Empty : PromoCodeState
        object Loading : PromoCodeState
        data class Content(val promoCodes: List<String>) : PromoCodeState
    }

    private val state = MutableStateFlow<PromoCodeState>(PromoCodeState.Loading)

    /**
     * A read-only view of the state, so only this class changes it.
     */
    val promoCodeState: StateFlow<PromoCodeState> get() = state

    init {
        // A failed load shows Empty, the same as having no codes.
        viewModelScope.launchCatching({ state.value = PromoCodeState.Empty }) {
            val codes = couponRepository.promoCodes()
            state.value = if (codes.isEmpty()) PromoCodeState.Empty else PromoCodeState.Content(codes)
        }
    }
}
