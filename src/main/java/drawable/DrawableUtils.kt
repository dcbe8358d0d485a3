/*
 * Lets package drawable call compat.DrawableLoader by the name DrawableUtils.
 */
package drawable

typealias DrawableUtils = compat.DrawableLoader
