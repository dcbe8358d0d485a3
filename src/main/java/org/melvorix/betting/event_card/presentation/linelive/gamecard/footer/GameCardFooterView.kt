/*
 * Renders the footer of a game card: a list of bet groups, each with an optional header and
 * sub-game line and a row of coefficient buttons, all inside one ConstraintLayout. Full binds and
 * payload updates both end in renderContent. It asks BetGroupViewHelper for a header, sub-game and
 * button view for each group and position, fills them, then hands the helper the group list and a
 * flat list of every button. Clicks come back from the helper as a group index and a button index,
 * which buildClickData turns into CoefClickData for the config's bet click listener.
 */
package org.melvorix.betting.event_card.presentation.linelive.gamecard.footer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import g90.BetGroupHeader
import g90.BetGroupUiModel
import g90.GameCardFooterUiModel
import h90.CoefClickData
import org.melvorix.betting.event_card.presentation.linelive.gamecard.base.GameCardView
import org.melvorix.betting.event_card.presentation.linelive.gamecard.base.GameCardViewConfig
import u80.CoefItemUiModel
import xj.DimenRes

@SuppressLint("ViewConstructor")
class GameCardFooterView(
    context: Context,
    gameCardViewConfig: GameCardViewConfig,
) : ConstraintLayout(context),
    GameCardView<GameCardFooterUiModel, GameCardFooterUiModel.FooterPayload> {

    /**
     * Source for resolving clicks into CoefClickData; while it is null, buildClickData returns
     * null and both clicks and long clicks are dropped. bind assigns it.
     */
    override var modelClickListener: GameCardFooterUiModel? = null

    /**
     * Pixel size of the space_6 dimension, used as the bottom padding in init.
     */
    private val bottomPadding: Int = resources.getDimensionPixelOffset(DimenRes.space_6)

    /**
     * Content most recently rendered; buildClickData reads bet groups from it.
     */
    private var renderedContent: GameCardFooterUiModel.FooterPayload.FooterContentPayload? = null

    /**
     * Built during construction with this view as container, so the helper's views live inside
     * this layout; its click callbacks call back into buildClickData.
     */
    private val betGroupViewHelper: BetGroupViewHelper =
        createBetGroupViewHelper(gameCardViewConfig = gameCardViewConfig)

    init {
        id = View.generateViewId()

        // Forces left-to-right layout whatever the locale, so buttons keep the same order in
        // right-to-left languages.
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        // Keeps the current left, top and right padding and replaces only the bottom one.
        setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            bottomPadding,
        )
    }

    override fun bind(model: GameCardFooterUiModel) {
        modelClickListener = model
        val payload = model.payload
        renderContent(model = payload)
    }

    override fun bindPayload(payload: GameCardFooterUiModel.FooterPayload) {
        // Only FooterContentPayload causes a redraw; any other payload type is ignored.
        if (payload is GameCardFooterUiModel.FooterPayload.FooterContentPayload) {
            renderContent(model = payload)
        }
    }

    private fun renderContent(model: GameCardFooterUiModel.FooterPayload.FooterContentPayload) {
        renderedContent = model
        setVisibility(if (model.isVisible) View.VISIBLE else View.GONE)

        // A hidden footer skips all view binding and the helper calls below.
        if (!model.isVisible) return

        // Collects every group's button views in group order into one flat list. For example,
        // groups with 3 and 2 coefs yield 5 views, and the second group's first button sits at
        // position 3.
        val coefViews = mutableListOf<View>()
        model.betGroups.forEachIndexed { groupIndex, betGroup ->
            val header = betGroup.header as? BetGroupHeader.BetGroupHeaderData
            if (header != null) {
                bindGroupName(betGroupIndex = groupIndex, groupName = header.name)
                bindSubGame(
                    betGroupIndex = groupIndex,
                    subGameName = header.subGameName,
                    subGameVisible = header.subGameVisible,
                )
            }
            val coefs = renderCoefs(
                betGroupUiModel = betGroup,
                betGroupIndex = groupIndex,
                model = model,
            )
            coefViews += coefs
        }

        // Both calls run only after every group has been bound, so the helper receives fully built
        // views.
        betGroupViewHelper.setGroups(betGroups = model.betGroups)
        betGroupViewHelper.setCoefViews(coefViews = coefViews)
    }

    private fun renderCoefs(
        betGroupUiModel: BetGroupUiModel,
        betGroupIndex: Int,
        model: GameCardFooterUiModel.FooterPayload.FooterContentPayload,
    ): List<View> {
        val coefItems = betGroupUiModel.coefs
        // Each coef gets a view of the matching kind from the helper. The index is the coef's
        // position within its own group, so the same index repeats across groups.
        return coefItems.mapIndexed { index, coefItem ->
            when (coefItem) {
                is CoefItemUiModel.Bet -> {
                    val betView = betGroupViewHelper.coefBetButton(
                        groupIndex = betGroupIndex,
                        index = index,
                    )
                    betView.bind(coefItem.uiModel)
                    betView
                }

                is CoefItemUiModel.ShowMore -> {
                    val showMoreView = betGroupViewHelper.showMoreButton(
                        groupIndex = betGroupIndex,
                        index = index,
                    )
                    showMoreView.show()
                    showMoreView
                }

                is CoefItemUiModel.Blocked -> {
                    val blockedView = betGroupViewHelper.blockedButton(
                        index = index,
                    )
                    blockedView.showBlocked()
                    blockedView
                }
            }
        }.apply {
            // Once the group's views are built, the helper receives them together with this
            // group's index and the total number of groups.
            betGroupViewHelper.bindCoefs(
                coefViews = this,
                groupIndex = betGroupIndex,
                betGroupSize = model.betGroups.size,
            )
        }
    }

    private fun bindGroupName(betGroupIndex: Int, groupName: String) {
        val groupNameTv = betGroupViewHelper.groupHeaderView(
            index = betGroupIndex,
        )
        // The view is fetched first, then prepareHeader runs for the same index, and only then is
        // the text set.
        betGroupViewHelper.prepareHeader(betGroupIndex)
        groupNameTv.text = groupName
    }

    private fun bindSubGame(
        betGroupIndex: Int,
        subGameName: String,
        subGameVisible: Boolean,
    ) {
        val subGameTextView = betGroupViewHelper.subGameView(
            index = betGroupIndex,
        )
        betGroupViewHelper.prepareSubGame(betGroupIndex)
        subGameTextView.text = subGameName
        // GONE rather than INVISIBLE, so a hidden sub-game line takes no space.
        subGameTextView.visibility = if (subGameVisible) View.VISIBLE else View.GONE
    }

    /**
     * Turns a click position back into data. Both indices go through getOrNull, so an out-of-range
     * position yields null instead of throwing. For example, indices (1, 4) against a second group
     * holding 3 coefs return null.
     */
    fun buildClickData(
        betGroupIndex: Int,
        coefButtonIndex: Int,
    ) = modelClickListener?.let { model ->
        val betGroup = (renderedContent ?: model.payload).betGroups.getOrNull(betGroupIndex)
        val betDomain = betGroup?.coefs?.getOrNull(coefButtonIndex)

        betDomain?.let {
            // The clicked coef is sent with game-level fields taken from the same model.
            CoefClickData(
                gameId = model.gameId,
                coef = it,
                sportId = model.sportId,
                eventType = model.eventType,
                isLive = model.isLive,
            )
        }
    }

    private fun createBetGroupViewHelper(
        gameCardViewConfig: GameCardViewConfig,
    ): BetGroupViewHelper {
        // Both callbacks share buildClickData and forward only non-null results: a tap goes to
        // onBetClick and a long press to onBetLongClick.
        return BetGroupViewHelper(
            container = this,
            onCoefButtonClick = { groupIndex, index ->
                val clickAction = buildClickData(
                    betGroupIndex = groupIndex,
                    coefButtonIndex = index,
                )
                clickAction?.let { clickData ->
                    gameCardViewConfig.betClickListener.onBetClick(clickData)
                }
            },
            onCoefButtonLongClick = { groupIndex, index ->
                val longClickAction = buildClickData(
                    betGroupIndex = groupIndex,
                    coefButtonIndex = index,
                )
                longClickAction?.let { clickData ->
                    gameCardViewConfig.betClickListener.onBetLongClick(clickData)
                }
            },
        )
    }
}
