/*
 * A third name for R.drawable, alongside DrawableRes and DrawableResources.
 */
package resources

typealias Drawables = org.melvorix.client1.R.drawable
