package di

import org.melvorix.toto_jackpot.impl.di.TotoJackpotComponent

/** What the app registers for the toto bet sheet: the toto component, for the sheet's injection. */
internal fun interface TotoJackpotMakeBetComponent {
    fun injector(): TotoJackpotComponent
}
