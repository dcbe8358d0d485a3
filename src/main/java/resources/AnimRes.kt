/*
 * Shortens the app's generated R.anim class to AnimRes in package resources.
 */
package resources

typealias AnimRes = org.melvorix.client1.R.anim
