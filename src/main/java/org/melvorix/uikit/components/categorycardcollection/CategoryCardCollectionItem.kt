/*
 * A card view that inflates its binding into itself and shows a label and a picture. setModel
 * applies both from a model, and the picture uses the placeholder given at construction.
 */
package org.melvorix.uikit.components.categorycardcollection

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bumptech.glide.load.engine.GlideException
import databinding.CategoryCardCollectionItemBinding
import org.melvorix.uikit.models.PictureSource

class CategoryCardCollectionItem(
    context: Context,
    attrs: AttributeSet? = null,
    val placeholder: PictureSource
) : FrameLayout(context, attrs) {

    /**
     * Passing this as the parent attaches the inflated layout as a child of this FrameLayout.
     */
    val binding = CategoryCardCollectionItemBinding.inflate(LayoutInflater.from(context), this)


    fun setLabel(label: String) {
        binding.label.text = label
    }

    fun setModel(model: CategoryCardCollectionItemModel) {
        setPicture(model.picture, model.onLoaded, model.onError)
        setLabel(model.label)
    }

    fun setPicture(
        picture: PictureSource,
        onLoaded: (Drawable, CategoryCardCollectionItem) -> Boolean = { _, _ -> false },
        onError: (GlideException?) -> Boolean = { false },
    ) {
        // Wraps onLoaded so that the callback also receives this card view.
        binding.picture.loadPicture(
            picture,
            placeholder,
            { drawable: Drawable ->
                onLoaded(drawable, this)
            },
            onError
        )
    }
}
