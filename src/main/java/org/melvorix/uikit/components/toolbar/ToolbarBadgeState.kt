/*
 * Groups a MaterialToolbar with the attribute set and default style it was built from, plus a
 * mutable map from Int keys to BadgeController instances.
 */
package org.melvorix.uikit.components.toolbar

import android.util.AttributeSet
import com.google.android.material.appbar.MaterialToolbar
import org.melvorix.uikit.components.badges.BadgeController

internal class ToolbarBadgeState(
    val toolbar: MaterialToolbar,
    val attributeSet: AttributeSet?,
    val attributeDefStyle: Int,
) {
    val badgeViews: HashMap<Int, BadgeController> = hashMapOf()
}
