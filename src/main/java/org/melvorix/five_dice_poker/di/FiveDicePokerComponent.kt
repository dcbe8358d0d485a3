/*
 * Dagger wiring that builds Five Dice Poker's repository from the games core dependencies. The
 * module creates the remote data source and the PokerCombinationState itself, so each repository
 * it provides gets its own copies of both.
 */
package org.melvorix.five_dice_poker.di

import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.user.usecases.GetUserIdUseCase
import dagger.Component
import dagger.Module
import dagger.Provides
import id.ServiceGenerator
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.five_dice_poker.data.data_sources.FiveDicePokerRemoteDataSource
import org.melvorix.five_dice_poker.data.data_sources.PokerCombinationState
import org.melvorix.five_dice_poker.data.repositories.FiveDicePokerRepository
import requestparams.RequestParamsDataSource

/** Five Dice Poker's data: its repository over the games server. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [FiveDicePokerModule::class])
interface FiveDicePokerComponent {

    /**
     * The binding has no scope, so each call builds a new repository with a fresh combination
     * state and its active game id at 0.
     */
    fun repository(): FiveDicePokerRepository

    /**
     * Its only input is GamesCoreDependencies, so that interface must provide every parameter the
     * module's provider asks for.
     */
    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): FiveDicePokerComponent
    }
}

@Module
class FiveDicePokerModule {

    /**
     * The view model reads the PokerCombinationState created here back through the repository's
     * combinationState.
     */
    @Provides
    fun repository(
        serviceGenerator: ServiceGenerator,
        requestParamsDataSource: RequestParamsDataSource,
        getUserIdUseCase: GetUserIdUseCase,
        tokenRefresher: TokenRefresher
    ): FiveDicePokerRepository = FiveDicePokerRepository(
        FiveDicePokerRemoteDataSource(serviceGenerator), PokerCombinationState(), requestParamsDataSource, getUserIdUseCase, tokenRefresher
    )
}
