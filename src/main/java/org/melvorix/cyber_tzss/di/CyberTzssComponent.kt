/*
 * Builds Cyber TZSS's repository with Dagger: the component takes GamesCoreDependencies, and its
 * module wires a CyberTzssRepositoryImpl from the request params, a remote data source over the
 * service generator, a fresh local data source and the token refresher.
 */
package org.melvorix.cyber_tzss.di

import com.melvorix.onexuser.domain.managers.TokenRefresher
import dagger.Component
import dagger.Module
import dagger.Provides
import id.ServiceGenerator
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.cyber_tzss.data.datasources.CyberTzssLocalDataSource
import org.melvorix.cyber_tzss.data.datasources.CyberTzssRemoteDataSource
import org.melvorix.cyber_tzss.data.repository.CyberTzssRepositoryImpl
import repositories.CyberTzssRepository
import requestparams.RequestParamsDataSource

/** Cyber TZSS's data: its repository over the games server. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [CyberTzssModule::class])
interface CyberTzssComponent {

    fun repository(): CyberTzssRepository

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): CyberTzssComponent
    }
}

@Module
class CyberTzssModule {

    /**
     * Unscoped, so each repository() call builds a new repository with its own remote and local
     * data sources.
     */
    @Provides
    fun repository(
        requestParamsDataSource: RequestParamsDataSource,
        serviceGenerator: ServiceGenerator,
        tokenRefresher: TokenRefresher
    ): CyberTzssRepository = CyberTzssRepositoryImpl(
        requestParamsDataSource, CyberTzssRemoteDataSource(serviceGenerator), CyberTzssLocalDataSource(), tokenRefresher
    )
}
