/*
 * Gives popular-feed code a local name for the app's view ids.
 */
package popularresources

typealias IdResources = org.melvorix.client1.R.id
