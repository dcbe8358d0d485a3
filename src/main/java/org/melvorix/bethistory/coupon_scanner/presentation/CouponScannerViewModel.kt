/*
 * Runs the coupon-check screen. The typed number, the selected segment, keyboard visibility and
 * the scan outcome each live in a state flow that the screen reads through the getters. Typing
 * resets the outcome to Idle, and switching segment clears only an error. checkCoupon moves the
 * outcome to Loading, then on success to Empty and opens the coupon's info, or on failure to Error
 * with the exception's message. The toto segment stays hidden until the repository returns a
 * non-empty toto name.
 */
package org.melvorix.bethistory.coupon_scanner.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.melvorix.barcode_scanner.impl.presentation.BarcodeScannerScreen
import org.melvorix.bethistory.data.BetHistoryRepository
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory.history_info.presentation.HistoryBetInfoScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchCatching

/**
 * The coupon check: the number typed or scanned is looked up among the sport coupons, or the toto
 * ones on the toto segment; a found coupon opens its info, an unknown number shows the error.
 */
class CouponScannerViewModel @Inject constructor(
    private val repository: BetHistoryRepository,
    private val router: Router,
) : ViewModel() {

    /**
     * Visible carries the toto name returned by the repository as its title.
     */
    sealed interface TotoSegmentState {
        class Visible(val title: String) : TotoSegmentState
        object Hidden : TotoSegmentState
    }

    /**
     * The raw text as typed, spaces included. It is trimmed only when a check starts.
     */
    private val couponValue = MutableStateFlow("")
    private val scanState = MutableStateFlow<ScanResult>(ScanResult.Empty)
    private val keyboardVisible = MutableStateFlow(false)
    /**
     * 0 means events and 1 means toto. checkCoupon treats any position other than 1 as events.
     */
    private val segmentPosition = MutableStateFlow(SEGMENT_EVENTS)
    private val totoSegment = MutableStateFlow<TotoSegmentState>(TotoSegmentState.Hidden)

    fun getActionButtonState(): Flow<String> = couponValue

    fun getCouponScannerState(): Flow<ScanResult> = scanState

    fun getKeyboardState(): Flow<Boolean> = keyboardVisible

    /** The scan button gives way to the keyboard while the user types. */
    fun getScanButtonState(): Flow<Boolean> = keyboardVisible.map { !it }

    fun getSegmentPosition(): Flow<Int> = segmentPosition

    fun getTotoSegmentState(): Flow<TotoSegmentState> = totoSegment

    /**
     * Once the segment is Visible, the name is never fetched again. An empty name, or a failure
     * ignored by the empty handler, leaves it Hidden, so the fetch is tried again on the next
     * resume.
     */
    fun onScreenResumed() {
        if (totoSegment.value != TotoSegmentState.Hidden) return
        viewModelScope.launchCatching({}) {
            totoSegment.value = repository.totoName().takeIf { it.isNotEmpty() }?.let(TotoSegmentState::Visible) ?: TotoSegmentState.Hidden
        }
    }

    fun onSegmentSelected(position: Int) {
        segmentPosition.value = position
        // An error belongs to the lookup in the other segment, so it is reset. Loading and Empty
        // are kept.
        if (scanState.value is ScanResult.Error) scanState.value = ScanResult.Idle
    }

    fun onCouponValueChanged(value: String) {
        // When the same text is sent again, an existing outcome such as Error is not reset to
        // Idle.
        if (value == couponValue.value) return
        couponValue.value = value
        scanState.value = ScanResult.Idle
    }

    fun onKeyboardVisibilityChanged(visible: Boolean) {
        keyboardVisible.value = visible
    }

    fun onNavigationClicked() {
        router.exit()
    }

    fun onActionButtonClicked() = checkCoupon()

    fun onScanButtonClicked(requestKey: String, bundleKey: String) {
        router.navigateTo(BarcodeScannerScreen(requestKey, bundleKey))
    }

    fun checkCoupon() {
        val number = couponValue.value.trim()
        // Text such as "  " trims to empty and does nothing. A check that is still Loading blocks
        // a second one.
        if (number.isEmpty() || scanState.value == ScanResult.Loading) return
        val type = if (segmentPosition.value == SEGMENT_TOTO) BetHistoryTypeModel.TOTO else BetHistoryTypeModel.EVENTS
        scanState.value = ScanResult.Loading
        // Hides the keyboard while the lookup runs.
        keyboardVisible.value = false
        viewModelScope.launchCatching({ scanState.value = ScanResult.Error(it.message.orEmpty()) }) {
            val item = repository.checkCoupon(number, type)
            // Set before navigating, so the screen has no Loading or Error state left when the
            // user comes back.
            scanState.value = ScanResult.Empty
            router.navigateTo(HistoryBetInfoScreen(item, fromScanner = true, balanceId = 0, hideNotify = true, hideEdit = true))
        }
    }

    private companion object {
        const val SEGMENT_EVENTS = 0
        const val SEGMENT_TOTO = 1
    }
}
