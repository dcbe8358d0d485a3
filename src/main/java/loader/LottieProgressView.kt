/*
 * Draws the update download's progress as a horizontal bar inside a frame. setModel sizes the bar
 * by loader type and sets its progress, and setTopInset pads it below the top inset.
 */
package loader

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import download.DownloadState
import org.melvorix.remoteconfig.domain.models.AppUpdateSettingsModel

/** The update's download loader: a progress line under the top inset. */
class LottieProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = MAX }

    init {
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setModel(model: LoaderModel) {
        val thin = model.settings.type == AppUpdateSettingsModel.LoaderType.THIN_LINE
        progressBar.layoutParams = progressBar.layoutParams.apply {
            // A thin line is 4 dp, so at density 2.75 it is 11 px. Other loader types keep the
            // bar's natural height.
            height = if (thin) (resources.displayMetrics.density * THIN_LINE_DP).toInt() else LayoutParams.WRAP_CONTENT
        }
        when (val state = model.state) {
            is LoaderState.Loading -> (state.downloadState as? DownloadState.Progress)?.let {
                // The value is scaled by MAX, so 0.42 becomes 42. Download states other than
                // Progress leave the bar unchanged.
                progressBar.progress = (it.value * MAX).toInt()
            }
        }
    }

    fun setTopInset(inset: Int) {
        setPadding(paddingLeft, inset, paddingRight, paddingBottom)
    }

    private companion object {
        const val MAX = 100
        const val THIN_LINE_DP = 4
    }
}
