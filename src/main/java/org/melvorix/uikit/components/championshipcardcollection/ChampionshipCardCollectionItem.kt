/*
 * Shows one championship card as an image above a title, stacked vertically. setModel goes through
 * setPictureByType, which either paints the action icon as a static background or loads a picture
 * over a placeholder, and then sets the label. The adapter also calls setPictureByType and
 * setLabel directly for partial updates.
 */
package org.melvorix.uikit.components.championshipcardcollection

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bumptech.glide.load.engine.GlideException
import databinding.ChampionshipCardItemBinding
import org.melvorix.uikit.models.PictureSource

class ChampionshipCardCollectionItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val binding: ChampionshipCardItemBinding =
        ChampionshipCardItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    private fun setActionIcon(actionIcon: PictureSource.DrawableLink) {
        // Clearing the image and the background tint leaves only the icon visible and untinted,
        // and removes any picture a recycled view loaded for an earlier card.
        binding.image.setBackground(actionIcon.drawable)
        binding.image.setImageDrawable(null)
        binding.image.setBackgroundTintList(null)
    }

    fun loadPicture(
        picture: CardItemType.Picture,
        placeholderPicture: PictureSource.DrawableLink,
        onLoaded: (Drawable, ChampionshipCardCollectionItem) -> Boolean = DefaultLoadedCallback,
        onError: (GlideException?) -> Boolean = DefaultErrorCallback,
    ) {
        // set placeholder
        binding.image.setBackground(placeholderPicture.drawable)
        // The lambda passed to loadPicture drops the placeholder background and tint once a drawable
        // arrives, then returns whatever onLoaded returns for that drawable and this view.
        binding.image.loadPicture(
            picture.pictureLink,
            null,
            {
                binding.image.setBackground(null)
                binding.image.setBackgroundTintList(null)
                onLoaded(it, this)
            },
            onError,
        )
    }

    fun setLabel(label: String) {
        binding.title.text = label
    }

    fun setModel(model: ChampionshipCardItemModel, iconDrawable: PictureSource.DrawableLink) {
        setPictureByType(model.type, iconDrawable, model.onLoaded, model.onError)
        setLabel(model.label)
    }

    fun setPictureByType(
        pictureType: CardItemType,
        drawable: PictureSource.DrawableLink,
        onLoaded: (Drawable, ChampionshipCardCollectionItem) -> Boolean = DefaultLoadedCallback,
        onError: (GlideException?) -> Boolean = DefaultErrorCallback,
    ) {
        when (pictureType) {
            is CardItemType.ActionIcon -> {
                setActionIcon(drawable)
            }

            is CardItemType.Picture -> {
                loadPicture(pictureType, drawable, onLoaded, onError)
            }
        }
    }

}

/**
 * Both default callbacks do nothing and return false; they apply when callers pass no callback of
 * their own.
 */
private val DefaultLoadedCallback: (Drawable, ChampionshipCardCollectionItem) -> Boolean =
    { _, _ -> false }

private val DefaultErrorCallback: (GlideException?) -> Boolean =
    { false }
