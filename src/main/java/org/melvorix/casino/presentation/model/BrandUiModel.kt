package org.melvorix.casino.presentation.model

/** A casino brand (game provider). */
data class BrandUiModel(
    val id: Long,
    val name: String,
)
