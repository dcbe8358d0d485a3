/*
 * Gives the app's R.id class a shorter name in this package.
 */
package commonres

typealias CommonIds = org.melvorix.client1.R.id
