/*
 * Dagger graph of the news catalog for one banner category. The factory takes the casino
 * dependencies and binds the router and the banner params as instances. NewsTypeModule binds
 * ViewModelFactory as the ViewModelProvider.Factory and puts NewsTypeViewModel into a multibound
 * ViewModel map keyed by its class. The fragment receives all of this through inject.
 */
package newsdi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bannerparams.BannerTypeParams
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.casino.casino_core.di.CasinoDependencies
import org.melvorix.promotions.news.impl.presentation.news_catalog_type.NewsCatalogTypeFragment
import org.melvorix.promotions.news.impl.presentation.news_catalog_type.NewsTypeViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** The news catalog of one banner category: its component, on the app's casino dependencies. */
@Component(dependencies = [CasinoDependencies::class], modules = [NewsTypeModule::class])
interface NewsTypeComponent {
    fun inject(fragment: NewsCatalogTypeFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: CasinoDependencies,
            @BindsInstance router: Router,
            @BindsInstance params: BannerTypeParams,
        ): NewsTypeComponent
    }
}

/** The news catalog component, as the Application serves it. */
fun interface NewsTypeComponentFactory {
    /**
     * Takes only the per-screen router and params. The casino dependencies are left to whoever
     * implements it.
     */
    fun create(router: Router, params: BannerTypeParams): NewsTypeComponent
}

@Module
interface NewsTypeModule {
    @Binds
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(NewsTypeViewModel::class)
    fun newsTypeViewModel(viewModel: NewsTypeViewModel): ViewModel
}
