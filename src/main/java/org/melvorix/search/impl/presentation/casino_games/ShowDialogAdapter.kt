/*
 * A suspend function value that passes each string to the fragment's showDialog.
 */
package org.melvorix.search.impl.presentation.casino_games

internal class ShowDialogAdapter(private val receiver: CasinoGameSearchFragment) : suspend (String) -> Unit {
    override suspend fun invoke(p1: String) {
        receiver.showDialog(p1)
    }
}
