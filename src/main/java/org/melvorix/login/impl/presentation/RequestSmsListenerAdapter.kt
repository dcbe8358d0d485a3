package org.melvorix.login.impl.presentation

// Suspend adapter over the non-suspend onReceivedSmsCode
internal class RequestSmsListenerAdapter(private val receiver: ConfirmationNewPlaceViewModel) {
    /**
     * Passes the code to onReceivedSmsCode unchanged.
     */
    suspend operator fun invoke(smsCode: String) {
        receiver.onReceivedSmsCode(smsCode)
    }
}
