/*
 * Each helper walks the view and all its descendants depth-first. It applies one shimmer call to
 * every ShimmerFrameLayout it finds, including the view itself.
 */
package org.melvorix.uikit.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Shimmer helpers: each acts on every ShimmerFrameLayout in the view's tree.
 */
private fun View.forEachShimmer(action: (ShimmerFrameLayout) -> Unit) {
    if (this is ShimmerFrameLayout) action(this)
    // A ShimmerFrameLayout is itself a ViewGroup, so its children are searched too.
    if (this is ViewGroup) children.forEach { it.forEachShimmer(action) }
}

fun startShimmer(view: View) = view.forEachShimmer { it.startShimmer() }

fun stopShimmer(view: View) = view.forEachShimmer { it.stopShimmer() }

fun showShimmer(view: View) = view.forEachShimmer { it.showShimmer(true) }

fun hideShimmer(view: View) = view.forEachShimmer { it.hideShimmer() }

/**
 * JvmName keeps each extension from clashing on the JVM with the top-level function of the same
 * name and parameter.
 */
@JvmName("startShimmerExt")
fun View.startShimmer() = startShimmer(this)

@JvmName("stopShimmerExt")
fun View.stopShimmer() = stopShimmer(this)

@JvmName("showShimmerExt")
fun View.showShimmer() = showShimmer(this)

@JvmName("hideShimmerExt")
fun View.hideShimmer() = hideShimmer(this)
