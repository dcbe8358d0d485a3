package org.melvorix.casino.model

/** How a partition's games are ordered. */
enum class ProductSortType {
    BY_POPULARITY,
    BY_NAME,
}
