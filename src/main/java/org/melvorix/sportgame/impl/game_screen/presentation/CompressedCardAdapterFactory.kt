/*
 * Builds a fresh CompressedCardAdapter each time it is invoked, so callers never share an
 * instance.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import compressedcards.CompressedCardAdapter

internal object CompressedCardAdapterFactory : () -> CompressedCardAdapter {

    override fun invoke(): CompressedCardAdapter = CompressedCardAdapter()
}
