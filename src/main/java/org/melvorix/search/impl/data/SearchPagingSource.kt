/*
 * Adapts a suspending loader that takes a page number and a size to Paging 3, using zero-based
 * page numbers as keys.
 */
package org.melvorix.search.impl.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlin.coroutines.cancellation.CancellationException

/** Pages of what a search found, [load]ed by page number and size (0 = the first page). */
class SearchPagingSource<T : Any>(private val load: suspend (page: Int, size: Int) -> List<T>) : PagingSource<Int, T>() {

    /**
     * With no refresh key, an invalidation reloads from page 0 and not from near the scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val page = params.key ?: 0
        return try {
            val items = load(page, params.loadSize)
            // A page shorter than the requested load size ends the list. With loadSize 20, 13
            // items give nextKey null, while exactly 20 items ask for the next page, which may
            // come back empty.
            LoadResult.Page(items, prevKey = if (page == 0) null else page - 1, nextKey = if (items.size < params.loadSize) null else page + 1)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled load does not become an error page.
            throw e
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
