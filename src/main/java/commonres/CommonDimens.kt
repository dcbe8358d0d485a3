/*
 * Another name for the app's R.dimen class within this package.
 */
package commonres

typealias CommonDimens = org.melvorix.client1.R.dimen
