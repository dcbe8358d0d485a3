/*
 * Exposes ak.ColorCompat in the colors package.
 */
package colors

typealias ColorCompat = ak.ColorCompat
