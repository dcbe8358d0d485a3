package di

import androidx.fragment.app.Fragment

/** The key a feed child screen was added under (its tag), which its component is made for. */
fun Fragment.requireKey(): String = requireNotNull(tag) { "${javaClass.simpleName} was added without a key" }
