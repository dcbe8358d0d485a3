/*
 * Draws one game card as a FrameLayout whose layout, picture size, corner shape, text style and
 * icon size all come from the collection type passed at construction. The init block inflates that
 * layout first and then sizes the picture and technical-works images and the label; the lazy view
 * lookups depend on that order. setModel resets the technical-works overlay, chooses a background
 * or overlay by the model's item type, and then loads the picture and label. setLabel and
 * setPicture are also called on their own by the adapter for partial updates.
 */
package org.melvorix.uikit.components.gamecollection

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import androidx.annotation.Keep
import org.melvorix.uikit.R
import org.melvorix.uikit.components.views.LoadableShapeableImageView
import org.melvorix.uikit.models.PictureSource
import org.melvorix.uikit.utils.getAttrColor
import org.melvorix.uikit.utils.setTextStyle

@Keep
class GameCollectionItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val gameType: GameCollectionType = GameCollectionType.Rectangle,
    private val placeholder: PictureSource = PictureSource.Empty(null),
) : FrameLayout(context, attrs, defStyleAttr) {

    val pictureImageView: LoadableShapeableImageView by lazy {
        findViewById(R.id.uikitBannerPictureImageView)
    }

    val labelTextView: TextView by lazy {
        findViewById(R.id.uikitBannerLabelTextView)
    }

    /**
     * Nullable because findViewById returns null when the inflated layout for this type has no
     * gradient view; setLabel skips it then.
     */
    val gradientView: View? by lazy {
        findViewById<View>(R.id.uikitBannerGradientView)
    }

    /*
     * Технические работы
     */
    private val technicalWorksImageView: ShapeableImageView by lazy {
        findViewById(R.id.uikitBannerTechicalWorksImageView)
    }

    init {
        // Attached to this view, so the lazy lookups below can find the inflated children; they
        // are first read just after this call.
        LayoutInflater.from(context).inflate(gameType.layoutResId, this, true)

        // Настройка размеров ImageView и формы
        pictureImageView.layoutParams.apply {
            width = resources.getDimensionPixelSize(gameType.pictureWidthRes)
            height = resources.getDimensionPixelSize(gameType.pictureHeightRes)
        }

        // The trailing 0 means no theme overlay is applied to the shape style.
        pictureImageView.shapeAppearanceModel =
            ShapeAppearanceModel.builder(
                context,
                gameType.shapeAppearanceRes,
                0
            ).build()

        /*
         * Технические работы
         */
        technicalWorksImageView.layoutParams.apply {
            width = resources.getDimensionPixelSize(gameType.pictureWidthRes)
            height = resources.getDimensionPixelSize(gameType.pictureHeightRes)
        }

        technicalWorksImageView.shapeAppearanceModel =
            ShapeAppearanceModel.builder(
                context,
                gameType.shapeAppearanceRes,
                0
            ).build()

        labelTextView.let { textView ->
            textView.setTextStyle(gameType.textStyleRes)
            // Limits the label to the picture's width, so the text never grows past the picture.
            textView.maxWidth = resources.getDimensionPixelSize(gameType.pictureWidthRes)
        }
    }

    /*
     * Технические работы
     */
    fun createPlaceholderDrawable(): BitmapDrawable {
        // Builds a bitmap of the picture's size filled with the placeholder color, with the glyph
        // centered on it. Bitmap.createBitmap throws if either dimension is zero.
        val height = resources.getDimensionPixelSize(gameType.pictureHeightRes)
        val width = resources.getDimensionPixelSize(gameType.pictureWidthRes)
        val placeholderColor = context.getAttrColor(R.attr.uikitBackgroundLight60)
        val colorDrawable = ColorDrawable(placeholderColor)
        val glyphDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_glyph_technical_works)

        val extendedDrawable = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(extendedDrawable)
        colorDrawable.setBounds(0, 0, width, height)
        colorDrawable.draw(canvas)

        val glyphSize = resources.getDimensionPixelSize(gameType.iconSizeRes)
        // Centering example: a 200 by 100 bitmap with a 40 pixel glyph gives bounds 80, 30, 120,
        // 70. A glyph larger than the bitmap gets negative offsets and is clipped at the edges.
        val left = (width - glyphSize) / 2
        val top = (height - glyphSize) / 2
        val right = left + glyphSize
        val bottom = top + glyphSize
        glyphDrawable?.setBounds(left, top, right, bottom)
        glyphDrawable?.draw(canvas)

        return BitmapDrawable(resources, extendedDrawable)
    }

    fun setLabel(label: String) {
        labelTextView.text = label
        // The gradient shows only when the type has one and there is text to lay it under; an
        // empty label hides it.
        gradientView?.visibility =
            if (gameType.hasGradient && label.isNotEmpty()) VISIBLE else GONE
    }

    fun setModel(model: GameCollectionItemModel) {
        // Hidden first so that a recycled card that showed the overlay before does not keep it for
        // a normal item.
        technicalWorksImageView.visibility = GONE
        when (model.type) {
            GameCollectionItemType.Picture -> pictureImageView.background = ColorDrawable(
                context.getAttrColor(R.attr.uikitSecondary20)
            )
            /*
             * Технические работы
             */
            GameCollectionItemType.TechnicalWorks -> {
                // The overlay is drawn over the picture image, while the picture itself is still
                // loaded below.
                technicalWorksImageView.setImageDrawable(createPlaceholderDrawable())
                technicalWorksImageView.visibility = VISIBLE
            }
            // The top-left corner takes the color named as the gradient end and the bottom-right
            // the one named as the start.
            GameCollectionItemType.Action -> pictureImageView.background = GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                intArrayOf(
                    context.getAttrColor(R.attr.uikitPromoCardGradientEnd),
                    context.getAttrColor(R.attr.uikitPromoCardGradientStart)
                )
            )
            else -> {
            }
        }
        // The picture is requested before the label is set; label changes do not affect loading.
        setPicture(model.picture, model.onLoaded, model.onError)
        setLabel(model.label)
    }

    fun setPicture(
        picture: PictureSource,
        onLoaded: (Drawable, GameCollectionItem) -> Boolean = { _, _ -> false },
        onError: (GlideException?) -> Boolean = { _ -> false }
    ) {
        // The two-argument onLoaded is wrapped so the loader gets a one-argument callback that
        // passes this card as the second argument; both default callbacks return false.
        pictureImageView.loadPicture(
            picture = picture,
            placeholder = placeholder,
            onLoaded = fun(drawable: Drawable) = onLoaded.invoke(drawable, this),
            onError = onError,
        )
    }
}
