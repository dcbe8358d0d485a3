/*
 * Lets package dl4 name the client1 R.drawable class DrawableRes.
 */
package dl4

typealias DrawableRes = org.melvorix.client1.R.drawable
