/*
 * Forwards each received error string to the fragment's showErrorMessage.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

private class ErrorMessageHandler(
    private val fragment: PromoCodeListFragment,
) : suspend (String) -> Unit {
    override suspend fun invoke(value: String) = fragment.showErrorMessage(value)
}
