/*
 * Stand-in for the camera of the barcode scanner (a device, not here): what it reads is
 * [BarcodeCamera.code], which the scanner screen (barcode_scanner's BarcodeScannerFragment) hands back.
 */
package stubs

object BarcodeCamera {
    /** The code in front of the camera; null = none. */
    @Volatile
    var code: String? = null
}
