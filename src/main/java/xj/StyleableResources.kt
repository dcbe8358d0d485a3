/*
 * Local alias for the app's generated styleable resource class here.
 */
package xj

typealias StyleableResources = org.melvorix.client1.R.styleable
