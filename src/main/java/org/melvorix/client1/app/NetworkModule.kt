/*
 * Binds the two interfaces the network layer asks for to this app's implementations:
 * DomainUrlProvider to DomainUrlReplacer and SignScenario to SpecialSignScenarioImpl. Both are
 * @Singleton, so the graph builds each of them once and hands every caller the same instance.
 */
package org.melvorix.client1.app

import android.content.Context
import bc.SpecialModifyingScenario
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ld.DomainUrlProvider
import ld.GetGroupIdUseCase
import ld.SignScenario
import n62.LocalTimeDiffUseCase
import org.melvorix.client1.new_arch.domain.scenario.DomainUrlReplacer
import org.melvorix.client1.new_arch.domain.scenario.SpecialSignScenarioImpl
import pp0.GetAndroidIdUseCase
import pp0.GetApplicationIdUseCase
import pp0.GetApplicationVersionUseCase
import pp0.GetGeoIpCountryIdUseCase
import pp0.GetRefIdUseCase
import pp0.GetWhenceUseCase
import qc.DomainAttemptsUseCase
import qc.DomainRecoverUseCase

/** What the API client asks of every request: the domain to send it to, and its signing. */
@Module
object NetworkModule {

    /**
     * DomainUrlReplacer gets the app Context plus the recover and attempts use cases, and all
     * three come from the graph.
     */
    @Provides
    @Singleton
    fun provideDomainUrlProvider(
        context: Context,
        domainRecoverUseCase: DomainRecoverUseCase,
        domainAttemptsUseCase: DomainAttemptsUseCase,
    ): DomainUrlProvider = DomainUrlReplacer(context, domainRecoverUseCase, domainAttemptsUseCase)

    /**
     * Dagger builds each of the nine dependencies, and this method only forwards them by position,
     * so any change to SpecialSignScenarioImpl's constructor order must be mirrored here.
     */
    @Provides
    @Singleton
    fun provideSignScenario(
        specialModifyingScenario: SpecialModifyingScenario,
        localTimeDiffUseCase: LocalTimeDiffUseCase,
        getGeoIpCountryIdUseCase: GetGeoIpCountryIdUseCase,
        getApplicationIdUseCase: GetApplicationIdUseCase,
        getApplicationVersionUseCase: GetApplicationVersionUseCase,
        getGroupIdUseCase: GetGroupIdUseCase,
        getWhenceUseCase: GetWhenceUseCase,
        getAndroidIdUseCase: GetAndroidIdUseCase,
        getRefIdUseCase: GetRefIdUseCase,
    ): SignScenario = SpecialSignScenarioImpl(
        specialModifyingScenario, localTimeDiffUseCase, getGeoIpCountryIdUseCase, getApplicationIdUseCase,
        getApplicationVersionUseCase, getGroupIdUseCase, getWhenceUseCase, getAndroidIdUseCase, getRefIdUseCase,
    )
}
