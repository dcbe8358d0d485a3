/*
 * Reports true only for socket timeouts, refused connections and unresolved hosts; any other
 * Throwable gives false.
 */
package org.melvorix.casino_popular.impl.presentation

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun Throwable.isNetworkError() = this is SocketTimeoutException
        || this is ConnectException
        || this is UnknownHostException
