/*
 * Local alias for the app's generated raw resource class here.
 */
package xj

typealias RawResources = org.melvorix.client1.R.raw
