/*
 * A throwable data class whose cause must be passed explicitly, though it may be null.
 */
package org.melvorix.cyber.section.impl.utils.retry.exception

data class RetryOnErrorException(override val cause: Throwable?) : Throwable(cause)
