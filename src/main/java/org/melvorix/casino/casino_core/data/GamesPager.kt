/*
 * Turns a caller's page loader into a shared paged flow of games. Each time paging starts or is
 * invalidated, the Pager builds a fresh GamesSource, which asks [load] for zero-based page numbers
 * of 20 games and calls [onLoaded] after each successful page. cachedIn keeps the loaded pages in
 * [scope], so collectors that come later reuse them.
 */
package org.melvorix.casino.casino_core.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import org.melvorix.casino.model.Game

/** Games page by page from [load] (page, size), kept in [scope]; [onLoaded] after each page that came. */
fun gamesPager(scope: CoroutineScope, onLoaded: () -> Unit = {}, load: suspend (page: Int, size: Int) -> List<Game>): Flow<PagingData<Game>> =
    Pager(PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE, enablePlaceholders = false)) {
        GamesSource(load, onLoaded)
    }.flow.cachedIn(scope)

private class GamesSource(
    private val load: suspend (page: Int, size: Int) -> List<Game>,
    private val onLoaded: () -> Unit,
) : PagingSource<Int, Game>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Game> = try {
        val page = params.key ?: 0
        val games = load(page, params.loadSize)
        onLoaded()
        // A short page ends the list. For example, page 0 returning 20 games gives next key 1 and
        // no previous key, while page 2 returning 7 games gives previous key 1 and no next key.
        LoadResult.Page(games, if (page == 0) null else page - 1, if (games.size < params.loadSize) null else page + 1)
    } catch (e: Exception) {
        // A failed load skips onLoaded and hands the exception to the paging UI as an error state.
        LoadResult.Error(e)
    }

    // With no refresh key, a refresh after invalidation restarts at page 0.
    override fun getRefreshKey(state: PagingState<Int, Game>): Int? = null
}

private const val PAGE_SIZE = 20
