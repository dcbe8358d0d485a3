package injection

import androidx.fragment.app.Fragment
import di.TeamDetailsTeamComponentFactory
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.cyber.section.impl.di.TeamDetailsTeamComponent
import teamdetailsdi.FragmentComponent
import teamdetailsdi.FragmentComponentOwner

/** Builds a team details tab's component for the team its screen (or a parent screen) was opened with. */
object FragmentInjector {
    @Suppress("DEPRECATION")
    fun inject(fragment: Fragment): TeamDetailsTeamComponent {
        val params = generateSequence(fragment) { it.parentFragment }
            .firstNotNullOfOrNull { it.arguments?.getSerializable(TeamDetailsParams.KEY) as? TeamDetailsParams }
            ?: error("No ${TeamDetailsParams.KEY} for ${fragment.javaClass.simpleName}")
        val factory = (fragment.requireActivity().application as? ComponentProvider)?.componentFactories()
            ?.get(TeamDetailsTeamComponentFactory::class.java)?.get() as? TeamDetailsTeamComponentFactory
            ?: error("Cannot create dependency ${TeamDetailsTeamComponentFactory::class.java}")
        return factory.create(params)
    }

    /** The component of the team details page [fragment] is a tab of. */
    fun from(fragment: Fragment): FragmentComponent =
        generateSequence(fragment.parentFragment) { it.parentFragment }.filterIsInstance<FragmentComponentOwner>().firstOrNull()
            ?.fragmentComponent ?: error("No team details page holds ${fragment.javaClass.simpleName}")
}
