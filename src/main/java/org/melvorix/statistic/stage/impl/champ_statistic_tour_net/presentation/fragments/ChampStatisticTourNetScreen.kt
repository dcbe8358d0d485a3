package org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.statistic.stage.api.domain.TypeStageId
import org.melvorix.ui_common.router.AppScreen

/** The knockout net of the championship stage [stageId] (the game page's statistic entry). */
class ChampStatisticTourNetScreen(private val sportId: Long, private val stageId: TypeStageId, private val title: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = ChampStatisticTourNetFragment.newInstance(sportId, stageId, title)
}
