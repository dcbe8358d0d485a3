package makebetpager

import androidx.fragment.app.Fragment
import org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple.TotoJackpotSimpleBetFragment

/** A page of a make-bet sheet's pager. */
sealed class MakeBetPage {
    abstract fun createFragment(): Fragment

    /** The simple bet: a sum on what the sheet offers. */
    class SuccessBetInfo : MakeBetPage() {
        override fun createFragment(): Fragment = TotoJackpotSimpleBetFragment()
    }
}
