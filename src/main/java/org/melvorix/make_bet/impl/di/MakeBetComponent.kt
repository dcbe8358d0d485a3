package org.melvorix.make_bet.impl.di

import androidx.fragment.app.Fragment
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.ComponentProvider
import org.melvorix.coupon.impl.di.AddEventToCouponModule
import org.melvorix.coupon.impl.di.CouponDependencies
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.melvorix.make_bet.impl.presentation.viewmodel.MakeBetArgs

/**
 * The make-bet sheet for the outcome [MakeBetArgs]; it takes the betting graph the coupon takes, and the coupon's
 * add-to-coupon feedback.
 */
@Component(dependencies = [CouponDependencies::class], modules = [AddEventToCouponModule::class])
interface MakeBetComponent {
    fun inject(dialog: MakeBetBottomSheetDialog)

    @Component.Factory
    interface Factory {
        fun create(dependencies: CouponDependencies, @BindsInstance args: MakeBetArgs): MakeBetComponent
    }
}

fun interface MakeBetComponentFactory {
    fun create(args: MakeBetArgs): MakeBetComponent
}

/** The sheet's component factory, by the class the sheet looks it up under (the app's graph includes this module). */
@Module
object MakeBetComponentFactories {
    @Provides
    @IntoMap
    @ClassKey(MakeBetComponentFactory::class)
    fun makeBet(dependencies: CouponDependencies): Any =
        MakeBetComponentFactory { args -> DaggerMakeBetComponent.factory().create(dependencies, args) }
}

fun Fragment.makeBetComponent(args: MakeBetArgs): MakeBetComponent {
    val factory = (requireActivity().application as? ComponentProvider)
        ?.componentFactories()?.get(MakeBetComponentFactory::class.java)?.get() as? MakeBetComponentFactory
        ?: throw IllegalStateException("Cannot create dependency ${MakeBetComponentFactory::class.java}")
    return factory.create(args)
}
