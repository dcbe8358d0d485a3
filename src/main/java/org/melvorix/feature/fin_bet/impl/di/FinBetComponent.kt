/*
 * Builds three Dagger graphs on the same CouponDependencies: one for the instrument list, one for
 * the stake page and one for the promo-code page. Each graph binds its single view model into the
 * map keyed by view-model class, which a ViewModelFactory reads. FinBetFactoriesModule puts a
 * factory for each graph into an app-wide map keyed by class. The finBetComponent extension looks
 * up its factory in that map through the application and builds the list graph with the caller's
 * router.
 */
package org.melvorix.feature.fin_bet.impl.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import coefview.CoefViewPrefsRepository
import component.SimpleBetDependencies
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.ComponentProvider
import javax.inject.Provider
import org.melvorix.coupon.impl.di.CouponDependencies
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel
import org.melvorix.feature.fin_bet.impl.makebet.presentation.fragment.PromoCodeFragment
import org.melvorix.feature.fin_bet.impl.makebet.presentation.fragment.SimpleBetFragment
import org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel.PromoViewModel
import org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel.SimpleBetViewModel
import org.melvorix.feature.fin_bet.impl.presentation.FinBetFragment
import org.melvorix.feature.fin_bet.impl.presentation.FinBetViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import promocode.PromoCodeComponentFactory

/**
 * The fin-bet screen, and the make-bet screen its pages take their parts from; both take the
 * betting graph the coupon takes.
 */
@Component(dependencies = [CouponDependencies::class], modules = [FinBetModule::class])
interface FinBetComponent {
    fun inject(fragment: FinBetFragment)

    /**
     * Exposes the graph's CoefViewPrefsRepository to code that holds only this component and not
     * the dependencies it was built from.
     */
    fun coefViewPrefsProvider(): CoefViewPrefsRepository

    /**
     * A component dependency can itself be injected, so this hands back the same
     * CouponDependencies instance that was passed to create.
     */
    fun makeBetDependencies(): Provider<CouponDependencies>

    @Component.Factory
    interface Factory {
        // The router is bound as an instance, so the Router that FinBetViewModel receives is the
        // one given here.
        fun create(dependencies: CouponDependencies, @BindsInstance router: Router): FinBetComponent
    }
}

@Module
interface FinBetModule {
    @Binds
    @IntoMap
    @ViewModelKey(FinBetViewModel::class)
    fun finBetViewModel(viewModel: FinBetViewModel): ViewModel
}

@Component(dependencies = [CouponDependencies::class], modules = [SimpleBetModule::class])
interface SimpleBetComponent {
    fun inject(fragment: SimpleBetFragment)

    @Component.Factory
    interface Factory {
        // coefViewPrefs is bound as a bare Int, so any Int injected in this graph is this value;
        // SimpleBetViewModel receives it as its coefViewPrefs.
        fun create(
            dependencies: CouponDependencies,
            @BindsInstance router: Router,
            @BindsInstance model: FinBetInfoModel,
            @BindsInstance coefViewPrefs: Int,
        ): SimpleBetComponent
    }
}

@Module
interface SimpleBetModule {
    @Binds
    @IntoMap
    @ViewModelKey(SimpleBetViewModel::class)
    fun simpleBetViewModel(viewModel: SimpleBetViewModel): ViewModel
}

@Component(dependencies = [CouponDependencies::class], modules = [PromoCodeModule::class])
interface PromoCodeComponent {
    fun inject(fragment: PromoCodeFragment)

    @Component.Factory
    interface Factory {
        // Binds no coefViewPrefs; PromoViewModel reads its value from CoefViewPrefsRepository when
        // the bet is made.
        fun create(dependencies: CouponDependencies, @BindsInstance router: Router, @BindsInstance model: FinBetInfoModel): PromoCodeComponent
    }
}

@Module
interface PromoCodeModule {
    @Binds
    @IntoMap
    @ViewModelKey(PromoViewModel::class)
    fun promoViewModel(viewModel: PromoViewModel): ViewModel
}

/**
 * A fun interface, so the module below can provide it as a lambda.
 */
fun interface FinBetComponentFactory {
    fun create(router: Router): FinBetComponent
}

/** The fin-bet graphs' factories, by the classes the screens look them up under (the app's graph includes this module). */
@Module
object FinBetFactoriesModule {
    /**
     * Each factory goes into the map as Any under its class key, and the caller casts it back. The
     * lambda keeps the CouponDependencies that were injected into this method.
     */
    @Provides
    @IntoMap
    @ClassKey(FinBetComponentFactory::class)
    fun finBet(dependencies: CouponDependencies): Any =
        FinBetComponentFactory { router -> DaggerFinBetComponent.factory().create(dependencies, router) }

    @Provides
    @IntoMap
    @ClassKey(SimpleBetDependencies::class)
    fun simpleBet(dependencies: CouponDependencies): Any =
        SimpleBetDependencies { router, model, coefViewPrefs -> DaggerSimpleBetComponent.factory().create(dependencies, router, model, coefViewPrefs) }

    /**
     * Unlike the other two, this factory gets its dependencies when create is called rather than
     * from the module. Its lambda reorders the arguments (router, model, dependencies) to fit the
     * Dagger factory.
     */
    @Provides
    @IntoMap
    @ClassKey(PromoCodeComponentFactory::class)
    fun promoCode(): Any =
        PromoCodeComponentFactory { router, model, dependencies -> DaggerPromoCodeComponent.factory().create(dependencies, router, model) }
}

/**
 * Every call builds a new FinBetComponent, so callers that need one shared graph must keep the
 * result themselves.
 */
fun Fragment.finBetComponent(router: Router): FinBetComponent {
    // Every step along the chain can yield null: the application isn't a ComponentProvider, no
    // entry exists for the key, or the entry has the wrong type. Any of these ends in the
    // IllegalStateException below.
    val factory = (requireActivity().application as? ComponentProvider)
        ?.componentFactories()?.get(FinBetComponentFactory::class.java)?.get() as? FinBetComponentFactory
        ?: throw IllegalStateException("Cannot create dependency ${FinBetComponentFactory::class.java}")
    return factory.create(router)
}
