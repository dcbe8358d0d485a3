/*
 * Gives the app's R.anim class a shorter name in this package.
 */
package commonres

typealias CommonAnim = org.melvorix.client1.R.anim
