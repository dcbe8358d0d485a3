/*
 * A stateless marker type; each instance stands for one placeholder row.
 */
package org.melvorix.uikit.components.gamecollection.onexgames

internal class RectangleShimmerItem
