/*
 * Lists the scan states; only Error carries data, a message string.
 */
package org.melvorix.bethistory.coupon_scanner.presentation

sealed interface ScanResult {
    object Idle : ScanResult
    object Loading : ScanResult
    data class Error(val message: String) : ScanResult
    object Empty : ScanResult
}
