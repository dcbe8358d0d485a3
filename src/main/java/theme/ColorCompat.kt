/*
 * Gives ak.ColorCompat a name inside the theme package, with nothing added.
 */
package theme

typealias ColorCompat = ak.ColorCompat
