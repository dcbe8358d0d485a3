package org.melvorix.cyber.section.impl.champ.presentation.main

import org.melvorix.cyber.section.impl.champ.data.SportSimple

/**
 * A championship page's header: its [title], its discipline's [sportName], its picture ([image]
 * url, [imageId] the picture shown while it loads or when there is none); [isWeb]: the wide
 * (tablet) picture.
 */
data class ChampState(
    val title: String,
    val sportName: String,
    val isWeb: Boolean,
    val imageId: Int,
    val image: String,
) {
    companion object {
        fun createEmpty(title: String, isWeb: Boolean, imageId: Int) = ChampState(title, "", isWeb, imageId, "")
    }
}

fun SportSimple.toChampState(imageId: Int, isWeb: Boolean, title: String, image: String) =
    ChampState(title, name, isWeb, imageId, image)
