package org.melvorix.client1.app

import android.app.Activity
import android.content.Context
import com.github.terrakok.cicerone.NavigatorHolder
import dagger.BindsInstance
import dagger.Component
import org.melvorix.casino.casino_core.di.CasinoDependencies
import di.AppStartDependencies
import id.ServiceGenerator
import javax.inject.Provider
import javax.inject.Singleton
import org.melvorix.client1.di.app.NavigatorsModule
import org.melvorix.client1.features.appactivity.ActivityNavigator
import org.melvorix.authorization.impl.di.LoginDependencies
import org.melvorix.client1.features.main.MainDependencies
import org.melvorix.registration.impl.di.RegistrationDependencies
import org.melvorix.ui_common.router.LocalCiceroneHolder
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule

/**
 * The application's graph: what lives as long as the app. It is the dependencies object of the
 * screens' components (it implements their XxxDependencies); their factories are registered in
 * [ComponentFactoriesModule].
 */
@Singleton
@Component(modules = [AppModule::class, NavigatorsModule::class, ComponentFactoriesModule::class, LottieConfiguratorModule::class])
interface AppComponent : AppStartDependencies, MainDependencies, CasinoDependencies, RegistrationDependencies, LoginDependencies {
    override fun serviceGenerator(): ServiceGenerator

    fun router(): OneXRouter

    fun navigatorHolder(): NavigatorHolder

    override fun localCiceroneHolder(): LocalCiceroneHolder

    fun activityNavigator(): ActivityNavigator

    fun componentFactories(): Map<Class<*>, @JvmSuppressWildcards Provider<Any>>

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }
}

/** The app's graph, from the Application. */
fun Activity.appComponent(): AppComponent = (application as MelvorixApplication).appComponent
