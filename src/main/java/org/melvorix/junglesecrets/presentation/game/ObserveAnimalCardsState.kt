/*
 * Collects a flow only while the lifecycle is at least minActiveState, handing each value to
 * action through AnimalCardsCollector.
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
internal suspend fun <T> Flow<T>.observeAnimalCardsState(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // Upstream collection is cancelled when the lifecycle drops below minActiveState and starts
    // over when it rises again; the call suspends until the lifecycle is destroyed.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(AnimalCardsCollector(action))
}
