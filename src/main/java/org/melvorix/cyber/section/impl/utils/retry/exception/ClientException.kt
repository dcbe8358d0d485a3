/*
 * A throwable data class with an optional cause that defaults to null.
 */
package org.melvorix.cyber.section.impl.utils.retry.exception

data class ClientException(override val cause: Throwable? = null) : Throwable(cause)
