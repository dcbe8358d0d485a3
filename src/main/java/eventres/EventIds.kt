/*
 * Gives the app's generated view-id resource class a short local name.
 */
package eventres

typealias EventIds = org.melvorix.client1.R.id
