package org.melvorix.barcode_scanner.impl.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import stubs.BarcodeCamera

/** The scanner's keys (its screen's arguments) and the code in front of the camera ([BarcodeCamera], a stand-in). */
class BarcodeScannerViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val requestKey: String = savedStateHandle[BarcodeScannerScreen.REQUEST_KEY] ?: ""

    val bundleKey: String = savedStateHandle[BarcodeScannerScreen.BUNDLE_KEY] ?: ""

    fun scannedCode(): String? = BarcodeCamera.code
}
