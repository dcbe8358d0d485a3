package org.melvorix.toto_bet.toto.presentation.model

/** The header row of a toto list: the draw's title and its picture (source, id and format on the image host). */
data class TotoHeaderUiModel(
    val title: String,
    val imageSource: String,
    val imageId: Long,
    val imageFormat: String,
) : TotoItemUiModel
