package mappers

import org.melvorix.casino.model.ProductSortType

/** The server's name of a game order. */
object ProductSortMapper {
    fun map(type: ProductSortType): String = when (type) {
        ProductSortType.BY_POPULARITY -> "popular"
        ProductSortType.BY_NAME -> "name"
    }
}
