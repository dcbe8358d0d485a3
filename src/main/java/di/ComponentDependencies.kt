package di

import androidx.fragment.app.Fragment

/** What a screen's component takes from the screen: the screen itself (its router is found from it). */
class ComponentDependencies(val fragment: Fragment) {
    companion object {
        fun from(fragment: Fragment) = ComponentDependencies(fragment)
    }
}
