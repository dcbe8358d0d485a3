package org.melvorix.callback.impl.presentation.main

/** The order page's host, told whether the page is busy. */
interface OrderCallHost {
    fun onOrderCallStateChanged(hostState: Boolean)
}
