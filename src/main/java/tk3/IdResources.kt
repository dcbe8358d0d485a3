/*
 * Local name for the app's generated view id resource class.
 */
package tk3

typealias IdResources = org.melvorix.client1.R.id
