/*
 * Lets package drawables use compat.DrawableLoader by its simple name.
 */
package drawables

typealias DrawableLoader = compat.DrawableLoader
