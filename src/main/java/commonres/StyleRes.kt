/*
 * Gives the app's R.style class a shorter name in this package.
 */
package commonres

typealias StyleRes = org.melvorix.client1.R.style
