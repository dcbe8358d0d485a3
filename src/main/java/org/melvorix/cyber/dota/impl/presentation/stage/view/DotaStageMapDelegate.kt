package org.melvorix.cyber.dota.impl.presentation.stage.view

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import models.DotaBuilding
import models.DotaHero
import org.melvorix.ui_common.utils.image.GlideUtils
import uikit.ColorRes
import uikit.DimenRes
import uikit.DrawableResources
import views.measureExactly

/**
 * The Dota map of the stage: loads the map picture into [mapView] and keeps a marker per building
 * and per hero over it, placed by their shares of the map's size. The markers are children of the
 * map's parent, added and removed through the callbacks given.
 */
class DotaStageMapDelegate(private val mapView: ImageView) {

    private val buildings = linkedMapOf<String, View>()
    private val heroes = linkedMapOf<Long, View>()
    private val positions = mutableMapOf<View, Pair<Float, Float>>()
    private val buildingSize = mapView.resources.getDimensionPixelSize(DimenRes.space_8)
    private val heroSize = mapView.resources.getDimensionPixelSize(DimenRes.size_16)

    init {
        mapView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> placeMarkers() }
    }

    /** Loads [imageUrl] ([width] x [height] px); [onLoaded] runs once a picture (or the placeholder) shows. */
    fun loadMap(imageUrl: String, width: Int, height: Int, onLoaded: () -> Unit) {
        GlideUtils.loadImage(mapView.context, imageUrl, maxOf(width, height), DrawableResources.icon_globe_empty, { drawable ->
            mapView.setImageDrawable(drawable)
            onLoaded()
        }, {})
    }

    /** The tablet stage's name for loadMap. */
    fun setMapImage(imageUrl: String, width: Int, height: Int, onLoaded: () -> Unit) = loadMap(imageUrl, width, height, onLoaded)

    /** The tablet stage's name for measureMap. */
    fun measure() = measureMap()

    /** Measures the markers at their own sizes. */
    fun measureMap() {
        buildings.values.forEach { it.measureExactly(buildingSize, buildingSize) }
        heroes.values.forEach { it.measureExactly(heroSize, heroSize) }
    }

    /** Shows the standing buildings: new ones are added, destroyed or vanished ones removed. */
    fun setBuildings(buildings: List<DotaBuilding>, add: (View) -> Unit, remove: (View) -> Unit) {
        val standing = buildings.filterNot { it.isDestroyed }
        (this.buildings.keys - standing.map { it.id }.toSet()).forEach { id ->
            this.buildings.remove(id)?.let { positions.remove(it); remove(it) }
        }
        standing.forEach { building ->
            val marker = this.buildings.getOrPut(building.id) { marker(building.isRadiant, false).also(add) }
            positions[marker] = building.x to building.y
        }
        placeMarkers()
    }

    /** Moves each hero's marker to where the hero is; a hero's marker is added when first seen. */
    fun setHeroes(heroes: List<DotaHero>, add: (View) -> Unit) {
        heroes.forEach { hero ->
            val marker = this.heroes.getOrPut(hero.id) { marker(hero.isRadiant, true).also(add) }
            positions[marker] = hero.x to hero.y
        }
        placeMarkers()
    }

    /** The buildings' markers shown, by building id. */
    val buildingIds: Set<String> get() = buildings.keys

    private fun marker(isRadiant: Boolean, round: Boolean) = View(mapView.context).apply {
        background = GradientDrawable().apply {
            shape = if (round) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(context, if (isRadiant) ColorRes.cs2_favorite_bg else ColorRes.cyber_dota_bg))
        }
    }

    private fun placeMarkers() {
        if (mapView.width == 0) return
        measureMap()
        positions.forEach { (marker, position) ->
            val x = mapView.left + (position.first * mapView.width).toInt() - marker.measuredWidth / 2
            val y = mapView.top + (position.second * mapView.height).toInt() - marker.measuredHeight / 2
            marker.layout(x, y, x + marker.measuredWidth, y + marker.measuredHeight)
        }
    }
}
