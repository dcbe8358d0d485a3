/*
 * Gives the app's R.id a second name in this package.
 */
package jackpotres

typealias TotoJackpotIds = org.melvorix.client1.R.id
