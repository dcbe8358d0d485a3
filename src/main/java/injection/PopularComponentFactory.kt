package injection

import org.melvorix.popular.impl.di.PopularScreensComponent

/** What the app registers under this class: the popular screens' component, for the greeting sheet. */
fun interface PopularComponentFactory {
    fun create(): PopularScreensComponent
}
