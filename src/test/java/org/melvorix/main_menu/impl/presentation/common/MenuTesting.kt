package org.melvorix.main_menu.impl.presentation.common

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.melvorix.uikit.laidOut
import org.robolectric.shadows.ShadowLooper
import org.melvorix.uikit.themedContext
import org.melvorix.uikit.utils.debounce.resetDebounce

/** A laid-out list drawing [items] with [delegates]. */
fun listOf(items: List<AdapterItem>, vararg delegates: AdapterDelegate<List<AdapterItem>>): RecyclerView {
    val adapter = object : DelegationAdapter() {
        init { delegates.forEach { delegatesManager.addDelegate(it) } }
    }
    adapter.items = items
    return RecyclerView(themedContext()).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }.laidOut(1080, 2400)
}

fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

/** Every text the view shows, depth first. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> children.flatMap { it.texts() }.toList()
    else -> emptyList()
}

/** A tap, past the click debounce of earlier taps. */
fun View.tap() {
    resetDebounce()
    SystemClock.sleep(1000)
    performClick()
}

/** Hands the list new items and waits until they are diffed in and laid out. */
fun RecyclerView.show(items: List<AdapterItem>) {
    val adapter = adapter as DelegationAdapter
    adapter.items = items
    repeat(100) {
        ShadowLooper.idleMainLooper()
        if (adapter.items == items) return@repeat
        Thread.sleep(10)
    }
    laidOut(width, height)
}

/** Runs the main thread until [done] holds; answers of the stand-in server arrive on other threads. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }
}
