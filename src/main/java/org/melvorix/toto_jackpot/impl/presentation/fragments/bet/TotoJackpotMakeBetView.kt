package org.melvorix.toto_jackpot.impl.presentation.fragments.bet

/** The toto bet sheet as its pages see it: messages in the sheet, the bet done or given up, closing. */
interface TotoJackpotMakeBetView {
    fun showMessage(message: CharSequence)

    fun onPositiveClick()

    fun onNegativeClick()

    fun dismiss()
}
