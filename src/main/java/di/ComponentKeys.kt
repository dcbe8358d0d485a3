package di

import androidx.fragment.app.Fragment

/** Names the component of one screen: its class and its place among the screens. */
fun componentKey(fragment: Fragment): String = "${fragment.javaClass.name}:${fragment.tag ?: fragment.id}"

val Fragment.fragmentKey: String
    get() = componentKey(this)
