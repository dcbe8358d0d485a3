/*
 * Local alias for the app's generated view id resource class.
 */
package v30

typealias IdResources = org.melvorix.client1.R.id
