package di

import org.melvorix.popular.impl.di.PopularScreensComponent

/** What the app registers under this class: the popular screens' component, for the classic greeting sheet. */
fun interface GreetingKzComponentProvider {
    fun component(): PopularScreensComponent
}
