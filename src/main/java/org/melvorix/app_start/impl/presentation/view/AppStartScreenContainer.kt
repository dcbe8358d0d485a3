/*
 * Builds the start screen in code as a ConstraintLayout with the logo near the top, the progress
 * row under it, and the partner image resting on the version text. fill sets the static content
 * once, and updateState rebuilds the whole progress row from AppStartUiState on each call, leaving
 * the diffing to the adapter.
 */
package org.melvorix.app_start.impl.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import contentparams.ContentParams
import org.melvorix.app_start.impl.R
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.AppStartUiModel
import org.melvorix.app_start.impl.presentation.model.AppStartUiState
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.arrow.ArrowUiModel
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.arrow.arrowAdapterDelegate
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.ball.BallUiModel
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.ball.ballAdapterDelegate
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.dot.DotUiModel
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.dot.dotAdapterDelegate
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.sportsman.SportsmanUiModel
import org.melvorix.app_start.impl.presentation.view.content.loader.adapter.sportsman.sportsmanAdapterDelegate
import org.melvorix.app_start.impl.presentation.view.content.logo.AppStartLogoView
import org.melvorix.app_start.impl.presentation.view.content.partner.AppStartPartnerView
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItemDiffCallback

/**
 * The start screen: logo, the progress row (a ball per step done, a runner on the step running,
 * a dot per step to come), the partner image and the app version at the bottom.
 */
class AppStartScreenContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val logo = AppStartLogoView(context)
    private val partner = AppStartPartnerView(context)
    /**
     * Four delegates, one per item type in the progress row; AdapterItemDiffCallback compares the
     * lists, and the diff runs off the main thread before the row updates.
     */
    private val loaderAdapter = AsyncListDifferDelegationAdapter(
        AdapterItemDiffCallback,
        arrowAdapterDelegate(),
        ballAdapterDelegate(),
        dotAdapterDelegate(),
        sportsmanAdapterDelegate(),
    )
    /**
     * Horizontal and sized to its content, so the constraints set in init centre the row between
     * the parent's edges.
     */
    private val loader = RecyclerView(context).apply {
        id = R.id.app_start_loader
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = loaderAdapter
        itemAnimator = null
    }
    private val version = TextView(context).apply {
        id = R.id.app_start_version
        gravity = Gravity.CENTER
    }

    init {
        addView(logo)
        addView(loader)
        addView(partner)
        addView(version)
        // Margins in ContentParams are given as dimension resource ids, not pixels; LOGO_BIAS of
        // 0.35 places the logo above the vertical centre of its space.
        logo.setContainerLayoutParams(
            ContentParams(
                id = R.id.app_start_logo, marginLeft = R.dimen.space_16, marginTop = R.dimen.space_16,
                marginRight = R.dimen.space_16, marginBottom = R.dimen.space_16, verticalBias = LOGO_BIAS,
            )
        )
        loader.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            // Hangs below the logo, so it relies on the logo getting the id R.id.app_start_logo
            // from its ContentParams; without that id, the constraint would point at no view.
            topToBottom = R.id.app_start_logo
            topMargin = resources.getDimensionPixelSize(R.dimen.space_16)
        }
        // The partner image stretches across the width and, with a bias of 1, sits at the bottom
        // of its space, directly above the version text.
        partner.setContainerLayoutParams(
            ContentParams(
                id = R.id.app_start_partner, width = LayoutParams.MATCH_PARENT, height = LayoutParams.WRAP_CONTENT,
                marginLeft = R.dimen.space_16, marginTop = R.dimen.space_16, marginRight = R.dimen.space_16,
                marginBottom = R.dimen.space_16, bottomToTopOf = R.id.app_start_version, verticalBias = 1f,
            )
        )
        version.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            bottomMargin = resources.getDimensionPixelSize(R.dimen.space_16)
        }
    }

    fun fill(uiModel: AppStartUiModel) {
        logo.setContent(uiModel.logoRes)
        partner.setContent(uiModel.partnerRes)
        version.text = uiModel.version
    }

    /**
     * Walks the steps in AppStartStepKey order and emits one item per step, except the running
     * step, which yields two: an arrow and the runner. E.g. with RESOLVE and CONFIG done and
     * CHECK_GEO running, the row is ball, ball, arrow, runner, then five dots.
     */
    fun updateState(state: AppStartUiState) {
        val items = mutableListOf<AdapterItem>()
        AppStartStepKey.entries.forEach { step ->
            when {
                // Done is checked first, so a step that is both done and current shows as a ball.
                step in state.doneSteps -> items += BallUiModel(
                    BallUiModel.BallProperty.AnimationEnable(false),
                    BallUiModel.BallProperty.ImageRes(R.drawable.loader_ball),
                )
                step == state.currentStep -> {
                    items += ArrowUiModel(ArrowUiModel.Payload.ImageTintAttr(androidx.appcompat.R.attr.colorPrimary))
                    items += SportsmanUiModel(
                        SportsmanUiModel.SportsmanProperty.AnimationEnable(true),
                        SportsmanUiModel.SportsmanProperty.ImageTintAttr(androidx.appcompat.R.attr.colorPrimary),
                        SportsmanUiModel.SportsmanProperty.ImageRes(R.drawable.loader_sportsman),
                    )
                }
                else -> items += DotUiModel(DotUiModel.DotProperty.ImageTintAttr(android.R.attr.textColorSecondary))
            }
        }
        // Setting a fresh list hands it to the async differ; the visible row changes once the diff
        // is done.
        loaderAdapter.items = items
    }

    /**
     * Translation moves only where the text is drawn, so the partner image constrained above it
     * keeps its place.
     */
    fun setVersionTranslationY(translationY: Float) {
        version.translationY = translationY
    }

    /**
     * Detaches the adapter from the row; updateState still feeds loaderAdapter afterwards, but
     * nothing is shown.
     */
    fun release() {
        loader.adapter = null
    }

    private companion object {
        const val LOGO_BIAS = 0.35f
    }
}
