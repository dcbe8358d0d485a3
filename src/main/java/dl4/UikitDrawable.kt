/*
 * UikitDrawable is the client1 R.drawable class, the same as DrawableRes.
 */
package dl4

typealias UikitDrawable = org.melvorix.client1.R.drawable
