package org.melvorix.client1.app

import dagger.Component
import id.ServiceGenerator
import javax.inject.Singleton
import org.melvorix.ui_common.router.OneXRouter

/** The application's graph: what lives as long as the app. */
@Singleton
@Component
interface AppComponent {
    fun serviceGenerator(): ServiceGenerator

    fun router(): OneXRouter
}
