/*
 * Each collection builds its own flow: it asks ConnectivityManager for the current state,
 * registers a default-network callback, emits what the callback reports, and unregisters when the
 * collector cancels. Equal values in a row are dropped, so collectors see only changes; the three
 * shorter methods return the same flow.
 */
package org.melvorix.ui_common.utils.internet

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Whether the device is online: the current state first, then each change.
 */
class ConnectionObserver @Inject constructor(private val context: Context) {

    fun connectionStateFlow(): Flow<Boolean> = callbackFlow {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network or it reports no capabilities, since null == true
        // is false.
        fun isOnline(): Boolean = manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(true)
            }

            override fun onLost(network: Network) {
                // Another network may still be active, so the state is checked again rather than
                // assumed offline.
                trySend(isOnline())
            }
        }
        // Sent before registering, so a collector gets a value even if no callback fires; a
        // repeated true is dropped by distinctUntilChanged.
        trySend(isOnline())
        manager.registerDefaultNetworkCallback(callback)
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    fun observe(): Flow<Boolean> = connectionStateFlow()

    fun observeConnectionState(): Flow<Boolean> = connectionStateFlow()

    fun observeConnection(): Flow<Boolean> = connectionStateFlow()
}
