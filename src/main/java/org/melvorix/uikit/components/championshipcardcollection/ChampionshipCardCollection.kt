/*
 * Builds a horizontal RecyclerView of championship cards whose look comes from XML attributes. The
 * init block reads four drawable resource ids and turns each icon/picture pair into a
 * DrawableLink. It hands both links to a new ChampionshipCardCollectionAdapter, then sets the
 * layout manager and spacing. setItems and setOnItemClickListener cast the current adapter, so
 * they rely on init having installed it, while setItemsDrawable swaps in a fresh adapter that
 * keeps the click listener.
 */
package org.melvorix.uikit.components.championshipcardcollection

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import res.DimenRes
import res.DrawableRes
import res.StyleableRes
import org.melvorix.uikit.components.gamecollection.GameCollectionType
import org.melvorix.uikit.components.views.OptimizedScrollRecyclerView
import org.melvorix.uikit.utils.ImageLinkFactory
import org.melvorix.uikit.utils.recycerview.decorations.SpacingItemDecoration
import org.melvorix.uikit.models.PictureSource

/**
 * A collection of championship cards displayed in horizontal scroll.
 *
 * ## Description
 * The [ChampionshipCardCollection] is a scrollable horizontal list of championship cards.
 * Each card shows a picture or an action icon together with a label.
 *
 * The component supports two card types:
 * - **Picture**: Loads the picture with Glide, displays it over a placeholder background
 * - **ActionIcon**: Displays the action icon drawable as background
 *
 * **Features:**
 * - Horizontal scrolling list with consistent spacing
 * - Click listener support for card items
 * - Drawable placeholders for both picture and action icon types
 *
 * **View Components:**
 * - Container: [androidx.recyclerview.widget.RecyclerView] with ListAdapter
 * - Card Item: [ChampionshipCardCollectionItem]
 *
 * @see ChampionshipCardCollectionItem
 * @see ChampionshipCardCollectionAdapter
 */
class ChampionshipCardCollection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : OptimizedScrollRecyclerView(context, attrs, defStyleAttr) {

    init {
        // The attribute array must stay open until the spacing dimensions are read below, because
        // a.resources is used there; it is recycled only at the very end of init.
        val a =
            context.obtainStyledAttributes(attrs, StyleableRes.ChampionshipCardCollection, defStyleAttr, 0)
        // An id of 0 means no icon attribute was given, which makes createIconLink return a link
        // with a null drawable.
        val placeholderIcon =
            a.getResourceId(StyleableRes.ChampionshipCardCollection_placeholderIcon, 0)
        // The picture ids fall back to default backgrounds, so a link is emptied only by a missing
        // icon attribute, never by the picture alone.
        val placeholderPicture =
            a.getResourceId(
                StyleableRes.ChampionshipCardCollection_placeholderPicture,
                DrawableRes.championship_card_default_placeholder_background,
            )
        val actionIcon =
            a.getResourceId(StyleableRes.ChampionshipCardCollection_actionIcon, 0)
        val actionIconPicture =
            a.getResourceId(
                StyleableRes.ChampionshipCardCollection_actionIconPicture,
                DrawableRes.championship_card_default_action_icon_background,
            )

        val placeholderLink =
            createIconLink(iconId = placeholderIcon, pictureId = placeholderPicture)
        val actionLink = createIconLink(iconId = actionIcon, pictureId = actionIconPicture)

        val adapter = ChampionshipCardCollectionAdapter(
            placeholderLink = placeholderLink,
            actionIconLink = actionLink,
        )
        // Installing the adapter here lets the plain casts in setItems and setOnItemClickListener
        // succeed as long as the adapter is not replaced with another type.
        this.adapter = adapter

        layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        addItemDecoration(
            SpacingItemDecoration(
                a.resources.getDimensionPixelSize(DimenRes.space_8),
                a.resources.getDimensionPixelSize(DimenRes.medium_horizontal_margin_dynamic),
            ),
        )

        // Tells RecyclerView that adapter changes do not alter its own size, so item updates skip
        // a full relayout of the list view.
        setHasFixedSize(true)

        a.recycle()
    }

    /**
     * Combines an icon with a background picture through ImageLinkFactory at the SquareS size.
     * With iconId 0, or when the factory returns anything other than a DrawableLink, the result is
     * a DrawableLink holding a null drawable.
     */
    fun createIconLink(
        iconId: Int,
        pictureId: Int,
    ): PictureSource.DrawableLink {
        val iconLink: PictureSource.DrawableLink =
            if (iconId != 0) {
                (
                    ImageLinkFactory.create(
                        context,
                        GameCollectionType.SquareS,
                        iconId,
                        pictureId,
                    ) as? PictureSource.DrawableLink
                    ) ?: PictureSource.DrawableLink(null)
            } else {
                PictureSource.DrawableLink(null)
            }

        return iconLink
    }

    /**
     * Sets the items to be displayed in the collection.
     *
     * @param items List of [ChampionshipCardItemModel] representing the championship cards
     */
    fun setItems(items: List<ChampionshipCardItemModel>) {
        (adapter as ChampionshipCardCollectionAdapter).submitList(items)
    }

    /**
     * Sets the drawable resources for placeholder and action icon types.
     *
     * @param placeholder Drawable for the placeholder background
     * @param actionIcon Drawable for the action icon
     */
    fun setItemsDrawable(placeholder: Drawable?, actionIcon: Drawable?) {
        // With the as? cast, an adapter of another type yields null, so both comparisons below
        // check null against the arguments, and passing two nulls then returns early.
        val currentAdapter = adapter as? ChampionshipCardCollectionAdapter
        val pictureLink = PictureSource.DrawableLink(placeholder)
        val iconLink = PictureSource.DrawableLink(actionIcon)

        // Drawable does not override equals, so this is an identity check: passing the same two
        // instances again keeps the current adapter and its bindings.
        if (
            currentAdapter?.placeholderLink?.drawable == placeholder &&
            currentAdapter?.actionIconLink?.drawable == actionIcon
        )
            return

        val clickListener = currentAdapter?.clickListener
        // The links are fixed when the adapter is constructed, so changing them needs a new
        // adapter; the old click listener is copied across so callers need not set it again.
        this.adapter = ChampionshipCardCollectionAdapter(
            placeholderLink = pictureLink,
            actionIconLink = iconLink,
            clickListener = clickListener,
        ).apply { currentAdapter?.let { submitList(it.currentList) } }
    }

    /**
     * Sets a click listener for championship card items.
     *
     * @param listener Callback invoked when a card is clicked, receives the item model and its position
     */
    fun setOnItemClickListener(listener: (model: ChampionshipCardItemModel, position: Int) -> Unit) {
        (adapter as ChampionshipCardCollectionAdapter).clickListener = listener
    }
}
