package org.melvorix.feed.popularclassic.dayexpress

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import uikit.DimenRes

/** What the day express rows need besides their items: the events' start time format. */
class DayExpressAdapterDependencies @Inject constructor() {
    fun formatStart(epochSeconds: Long): String =
        SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()).format(Date(epochSeconds * 1000))
}

/** Gives back presses to the view model while the screen shows. */
class DayExpressBackHandler @Inject constructor() {

    fun attach(fragment: Fragment, viewModel: PopularClassicDayExpressViewModel) {
        fragment.requireActivity().onBackPressedDispatcher.addCallback(
            fragment.viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = viewModel.onBackPressed()
            },
        )
    }
}

/** Rows one under another, spaced by [DimenRes.space_8]. */
class PhoneSpacingDecoration(resources: Resources) : RecyclerView.ItemDecoration() {
    private val space = resources.getDimensionPixelSize(DimenRes.space_8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space / 2, space, space / 2)
    }
}

/** Two columns on tablets, spaced by [DimenRes.space_16]. */
class TabletSpacingDecoration(resources: Resources) : RecyclerView.ItemDecoration() {
    private val space = resources.getDimensionPixelSize(DimenRes.space_16)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space / 2, space / 2, space / 2, space / 2)
    }
}
