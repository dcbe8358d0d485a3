/*
 * A marker type with no members, implemented by HeaderLarge, HeaderLargeShimmer and HeaderShimmer.
 */
package org.melvorix.uikit.components.header

interface HeaderComponent
