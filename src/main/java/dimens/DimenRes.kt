/*
 * Lets package dimens name the client1 R.dimen class DimenRes.
 */
package dimens

typealias DimenRes = org.melvorix.client1.R.dimen
