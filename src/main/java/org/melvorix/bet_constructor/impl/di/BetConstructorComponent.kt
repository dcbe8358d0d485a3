/*
 * Builds the bet constructor's Dagger graph on the coupon's dependencies and lets a fragment reach
 * it through the application. The module puts a factory into the app's class-keyed map.
 * betConstructorComponent() finds that entry by BetConstructorComponentFactory's class, casts it
 * back and calls create(). Each call builds a new component, so screens do not share one graph.
 */
package org.melvorix.bet_constructor.impl.di

import androidx.fragment.app.Fragment
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.ComponentProvider
import org.melvorix.bet_constructor.impl.bets.presentation.BetConstructorBetsFragment
import org.melvorix.bet_constructor.impl.makebet.presentation.viewmodel.MakeBetSimpleViewModelFactory
import org.melvorix.coupon.impl.di.CouponDependencies

/** The bet constructor's screens; they take the betting graph the coupon takes. */
@Component(dependencies = [CouponDependencies::class])
interface BetConstructorComponent {
    /**
     * Fills the injected fields of the bets fragment from this graph.
     */
    fun inject(fragment: BetConstructorBetsFragment)

    /**
     * MakeBetSimpleFragment reads this factory through its saved-state provider, so the view model
     * gets the screen's arguments.
     */
    fun makeBetSimpleViewModelFactory(): MakeBetSimpleViewModelFactory

    @Component.Factory
    interface Factory {
        fun create(dependencies: CouponDependencies): BetConstructorComponent
    }
}

/**
 * A fun interface with no arguments, because the module's lambda already captures the
 * CouponDependencies.
 */
fun interface BetConstructorComponentFactory {
    fun create(): BetConstructorComponent
}

/** The component's factory, by the class the screens look it up under (the app's graph includes this module). */
@Module
object BetConstructorComponentFactories {
    /**
     * The return type is Any because that is the value type of the class-keyed map;
     * betConstructorComponent() casts the entry back.
     */
    @Provides
    @IntoMap
    @ClassKey(BetConstructorComponentFactory::class)
    fun betConstructor(dependencies: CouponDependencies): Any =
        BetConstructorComponentFactory { DaggerBetConstructorComponent.factory().create(dependencies) }
}

/**
 * Throws IllegalStateException if the application is not a ComponentProvider, if no entry is
 * registered, or if the entry is another type.
 */
fun Fragment.betConstructorComponent(): BetConstructorComponent {
    val factory = (requireActivity().application as? ComponentProvider)
        ?.componentFactories()?.get(BetConstructorComponentFactory::class.java)?.get() as? BetConstructorComponentFactory
        ?: throw IllegalStateException("Cannot create dependency ${BetConstructorComponentFactory::class.java}")
    return factory.create()
}
