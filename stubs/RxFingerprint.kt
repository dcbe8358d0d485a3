/*
 * Stand-in for the open-source RxFingerprint library (Maven Central does not serve it), under the
 * package the fingerprint dialog takes it from: one scan on the device's FingerprintManager (which
 * Robolectric shadows) as an Observable. Each touch of the sensor is a result (authenticated, failed
 * or help); a sensor error ends it with FingerprintAuthenticationException, a device without a sensor
 * or without enrolled fingerprints with IllegalStateException. Disposing cancels the scan. Only the
 * members the dialog calls.
 */
package com.mtramin.rxfingerprint

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import com.mtramin.rxfingerprint.data.FingerprintAuthenticationException
import com.mtramin.rxfingerprint.data.FingerprintAuthenticationResult
import com.mtramin.rxfingerprint.data.FingerprintResult
import io.reactivex.Observable

@Suppress("DEPRECATION")
object RxFingerprint {

    fun authenticate(context: Context): Observable<FingerprintAuthenticationResult> = Observable.create { emitter ->
        val manager = context.getSystemService(FingerprintManager::class.java)
        if (manager == null || !manager.isHardwareDetected || !manager.hasEnrolledFingerprints()) {
            emitter.onError(IllegalStateException("No fingerprint available"))
            return@create
        }
        val signal = CancellationSignal()
        emitter.setCancellable { signal.cancel() }
        manager.authenticate(null, signal, 0, object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) =
                emitter.onNext(FingerprintAuthenticationResult(FingerprintResult.AUTHENTICATED, null))

            override fun onAuthenticationFailed() = emitter.onNext(FingerprintAuthenticationResult(FingerprintResult.FAILED, null))

            override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) =
                emitter.onNext(FingerprintAuthenticationResult(FingerprintResult.HELP, helpString?.toString()))

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                emitter.tryOnError(FingerprintAuthenticationException(errString?.toString()))
            }
        }, null)
    }
}
