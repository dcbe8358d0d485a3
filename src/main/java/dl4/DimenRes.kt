/*
 * DimenRes is the same client1 R.dimen class as Dimen.
 */
package dl4

typealias DimenRes = org.melvorix.client1.R.dimen
