package org.melvorix.client1.app

import android.app.Application
import di.ComponentProvider
import javax.inject.Provider

/** The app: it holds the app's graph and serves the screens their component factories. */
class MelvorixApplication : Application(), ComponentProvider {

    val appComponent: AppComponent by lazy { DaggerAppComponent.factory().create(this) }

    override fun componentFactories(): Map<Class<*>, Provider<*>> = appComponent.componentFactories()

    override fun dependencies(): Any = appComponent
}
