package di

import androidx.fragment.app.Fragment

/** What the screen hands its component: the screen itself. */
val Fragment.fragmentComponent: ComponentDependencies get() = ComponentDependencies(this)
