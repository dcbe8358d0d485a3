/*
 * Shorter local name for the app's generated view id resource class.
 */
package tennis

typealias Ids = org.melvorix.client1.R.id
