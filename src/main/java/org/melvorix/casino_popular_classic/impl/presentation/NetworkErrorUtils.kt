/*
 * Returns true only for socket timeouts, refused connections and unknown hosts, or their
 * subclasses; any other throwable yields false.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun Throwable.isConnectionError(): Boolean =
    this is SocketTimeoutException || this is ConnectException || this is UnknownHostException
