/*
 * Shortens the app's generated R.styleable class to StyleableRes in package res.
 */
package res

typealias StyleableRes = org.melvorix.client1.R.styleable
