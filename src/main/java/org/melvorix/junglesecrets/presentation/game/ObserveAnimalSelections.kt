/*
 * Collects a flow only while the lifecycle is at least minActiveState, handing each value to
 * action through AnimalSelectionsCollector.
 */
package org.melvorix.junglesecrets.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Присоединяет жизненный цикл контейнера и дает указать состояние, начиная с которого происходит
 * подписка на flow.
 *
 * @param lifecycleOwner Жизненный цикл, к которому привязывается flow.
 * @param minActiveState Состояние, начиная с которого начинается коллекция.
 * @param action Обработчик получения флоу
 */
internal suspend fun <T> Flow<T>.observeAnimalSelections(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // Collection stops whenever the lifecycle falls below minActiveState and resumes from a fresh
    // upstream collection when it rises back; the call suspends until destruction.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(AnimalSelectionsCollector(action))
}
