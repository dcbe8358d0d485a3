package di

import androidx.fragment.app.Fragment
import dependencies.FragmentDependencies
import dependencies.fragmentDependencies as dependenciesOf

/** What the fragment's component takes from the fragment (the router of its container). */
fun Fragment.fragmentDependencies(): FragmentDependencies = dependenciesOf(this)
