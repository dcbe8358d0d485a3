/*
 * Builds a no-argument callback that reports a banner click to the fragment's MyCasinoViewModel.
 * It passes the fragment's class name, the selected item and the banner's position in bannerList.
 */
package org.melvorix.casino.mycasino.presentation.fragments

import com.onex.domain.info.banners.models.BannerModel
import org.melvorix.casino.mycasino.presentation.viewmodels.MyCasinoViewModel
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel

internal class OpenBannerIfNeededCallback(
    private val selectBannerModel: BannerCollectionItemModel?,
    private val fragment: MyCasinoFragment,
    private val bannerList: List<BannerModel>,
    private val banner: BannerModel
) : () -> Unit {

    override fun invoke() {
        // When no item is selected the callback does nothing.
        selectBannerModel?.let {
            val viewModel: MyCasinoViewModel = fragment.viewModel
            // indexOf gives -1 if banner is not in bannerList, for example after the list has been
            // replaced.
            viewModel.onBannerClicked(
                MyCasinoFragment::class.java.simpleName,
                it,
                bannerList.indexOf(banner)
            )
        }
    }
}
