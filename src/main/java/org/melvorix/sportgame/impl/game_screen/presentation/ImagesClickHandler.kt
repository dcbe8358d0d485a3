/*
 * Relays an image click, meaning the tapped position and the full image list, unchanged to the
 * fragment's view model.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

internal class ImagesClickHandler(private val fragment: GameScreenFragment) : (Int, List<String>) -> Unit {

    override fun invoke(position: Int, imageList: List<String>) {
        fragment.viewModel.onImagesClicked(position, imageList)
    }
}
