/*
 * Inverts a boolean, so that dropWhile skips values until one is true.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object AuthCheckNegation : suspend (Boolean) -> Boolean {

    override suspend fun invoke(p1: Boolean): Boolean {
        return p1.not()
    }
}
