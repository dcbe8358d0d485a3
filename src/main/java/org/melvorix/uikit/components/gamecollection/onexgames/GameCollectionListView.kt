/*
 * Compound view showing a large header above a horizontal list of game tiles. The constructor
 * inflates the layout and fills the header's title, button and tag text from XML attributes.
 * applyGamesType must run before setItems or setOnItemClickListener: it resolves the collection
 * type, builds and attaches the adapter, sets spacing and clipping, and hides the header or drops
 * the background depending on the type. Until then the adapter is null and those two calls do
 * nothing, while header setters and listeners delegate straight to HeaderLarge.
 */
package org.melvorix.uikit.components.gamecollection.onexgames

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import resources.DimenRes
import resources.DrawableRes
import resources.StyleRes
import resources.StyleableRes
import org.melvorix.uikit.components.gamecollection.GameCollectionAdapter
import org.melvorix.uikit.components.gamecollection.GameCollectionItemModel
import org.melvorix.uikit.components.gamecollection.GameCollectionType
import org.melvorix.uikit.components.header.HeaderLarge
import org.melvorix.uikit.utils.ImageLinkFactory
import org.melvorix.uikit.utils.recycerview.decorations.SpacingItemDecoration
import bindings.GameCollectionListViewBinding

class GameCollectionListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = GameCollectionListViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until applyGamesType creates it, so item and click calls made earlier are
     * ignored.
     */
    private var adapter: GameCollectionAdapter? = null

    /**
     * Starts as Circle and is replaced in applyGamesType; setupCollectionLayout reads it, so it
     * must be assigned before the layout is set up.
     */
    private var collectionType: GameCollectionType = GameCollectionType.Circle

    private var spacingDecoration: RecyclerView.ItemDecoration? = null

    init {
        // Absent string attributes fall back to empty text so the header setters always get a
        // non-null value, and the typed array is recycled once read.
        context.obtainStyledAttributes(
            attrs, StyleableRes.GameCollectionStyle, defStyleAttr, 0
        ).apply {
            val collectionTitle = getString(
                StyleableRes.GameCollectionStyle_collectionTitle
            ) ?: ""

            val collectionButtonText = getString(
                StyleableRes.GameCollectionStyle_collectionButtonText
            ) ?: ""

            val collectionTagText = getString(
                StyleableRes.GameCollectionStyle_collectionTagText
            ) ?: ""

            setHeaderTitle(collectionTitle)
            setButtonText(collectionButtonText)
            setTagText(collectionTagText)

            // The tag style is fixed here and is not taken from attributes.
            binding.headerView.setTagStyle(StyleRes.Widget_Tag_RectangularL_Outlined_Teal)

            recycle()
        }
    }

    val header: HeaderLarge
        get() = binding.headerView

    val collectionRecycler: RecyclerView
        get() = binding.rvCollection

    fun applyGamesType(gamesType: String) {
        // Matches the given string against each type's configType; any unrecognised value falls
        // back to Circle.
        collectionType = GameCollectionType.entries.firstOrNull {
            it.configType == gamesType
        } ?: GameCollectionType.Circle

        val placeholderUrl = ImageLinkFactory.createPlaceholderPicture(context = context,
            type = collectionType,
            circlePlaceholder = DrawableRes.ic_games_placeholder_icon,
            rectanglePlaceholder = DrawableRes.banner_item_placeholder)

        // Each call builds a new adapter, so items and the item click listener set earlier are not
        // carried over and must be supplied again.
        adapter = GameCollectionAdapter(
            bannerType = collectionType,
            placeholder = placeholderUrl
        )
        binding.rvCollection.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@GameCollectionListView.adapter
        }

        setupCollectionLayout()

        // Circle hides the header, Rectangle clears the container background, and SquareS and
        // SquareL keep both.
        when (collectionType) {
            GameCollectionType.Circle -> {
                binding.headerView.isGone = true
            }

            GameCollectionType.Rectangle -> {
                binding.collectionContainer.background = null
            }

            else -> { }
        }
    }

    fun setupCollectionLayout() {
        val horizontalSpacingBottom = resources.getDimensionPixelSize(
            DimenRes.space_8)

        // Circle tiles get space_12 between them and every other type gets space_8, while the
        // bottom spacing is always space_8.
        val itemHorizontalSpacing = when (collectionType) {
            GameCollectionType.SquareL -> {
                resources.getDimensionPixelSize(DimenRes.space_8)
            }

            GameCollectionType.SquareS -> {
                resources.getDimensionPixelSize(DimenRes.space_8)
            }

            GameCollectionType.Circle -> {
                resources.getDimensionPixelSize(DimenRes.space_12)
            }

            GameCollectionType.Rectangle -> {
                resources.getDimensionPixelSize(DimenRes.space_8)
            }
        }

        // Every type except Rectangle gets side margins on the container and a clipped, rounded
        // list.
        if (
            listOf(
                GameCollectionType.Circle,
                GameCollectionType.SquareS,
                GameCollectionType.SquareL
            ).contains(collectionType)
        ) {
            val margin = resources.getDimensionPixelSize(DimenRes.medium_horizontal_margin_dynamic)

            (binding.collectionContainer.layoutParams as MarginLayoutParams).apply {
                leftMargin = margin
                rightMargin = margin
            }

            binding.rvCollection.apply {
                clipToOutline = true

                // The outline reaches space_6 below the view and uses that same value as the
                // corner radius. For a 200 px high list with a 6 px offset, the rect ends at 206,
                // so the bottom curves fall outside the view and only the top corners look
                // rounded; abs keeps the radius non-negative.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        val outlineBottomOffset = this@GameCollectionListView.resources.getDimensionPixelSize(DimenRes.space_6)
                        outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            view.height + outlineBottomOffset,
                            abs(outlineBottomOffset.toFloat())
                        )
                    }
                }
            }
        }

        // The decoration applies the per-type gap between items and the fixed bottom spacing along
        // the horizontal axis.
        spacingDecoration?.let { binding.rvCollection.removeItemDecoration(it) }
        spacingDecoration = SpacingItemDecoration(
            itemHorizontalSpacing,
            horizontalSpacingBottom,
            orientation = RecyclerView.HORIZONTAL
        ).also { binding.rvCollection.addItemDecoration(it) }
    }

    fun setButtonText(text: String) = binding.headerView.setButtonText(text)

    fun setTagText(text: String) {
        binding.headerView.setTagText(text)
    }

    fun setHeaderTitle(title: String) = binding.headerView.setTitle(title)

    /**
     * Passes the list to whichever adapter applyGamesType created last.
     */
    fun setItems(items: List<GameCollectionItemModel>) {
        adapter?.submitList(items)
    }

    fun setOnButtonClickListener(listener: OnClickListener): Unit = binding.headerView.setButtonClickListener(listener)

    fun setOnTagClickListener(listener: OnClickListener): Unit = binding.headerView.setTagClickListener(listener)

    /**
     * The listener is held by the current adapter and receives the tapped model together with an
     * integer click strategy.
     */
    fun setOnItemClickListener(listener: (item: GameCollectionItemModel, clickStrategy: Int) -> Unit) {
        adapter?.setClickListener(listener)
    }
}
