package org.melvorix.ui_common.moxy.views

import moxy.MvpView

/**
 * What every Moxy screen view offers besides its own commands.
 */
interface BaseNewView : MvpView {
    fun onError(throwable: Throwable)

    fun showWaitDialog(show: Boolean)
}
