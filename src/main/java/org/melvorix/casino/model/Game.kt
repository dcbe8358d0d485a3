package org.melvorix.casino.model

import java.io.Serializable

/** A casino (or virtual) game of a partition's category; [favorite] is the user's mark. */
data class Game(
    val id: Long,
    val partitionId: Int,
    val categoryId: Int,
    val name: String,
    val imageUrl: String,
    val providerName: String,
    val favorite: Boolean,
) : Serializable
