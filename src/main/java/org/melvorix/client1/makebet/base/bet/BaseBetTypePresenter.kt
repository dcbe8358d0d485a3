package org.melvorix.client1.makebet.base.bet

import moxy.MvpPresenter

/** The presenter of a bet type page; [repeatBet] places the last bet again once the user agreed. */
abstract class BaseBetTypePresenter<V : BaseBetTypeView> : MvpPresenter<V>() {
    abstract fun repeatBet()
}
