/*
 * Exposes ak.ColorCompat in the color package; colors and colorutils carry the same alias.
 */
package color

typealias ColorCompat = ak.ColorCompat
