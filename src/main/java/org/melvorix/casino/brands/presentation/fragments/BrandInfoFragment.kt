/*
 * Displays a title and description on a screen with a toolbar; the toolbar's navigation click
 * sends a fragment result to parentFragmentManager and then navigates back. newInstance sets both
 * values through the StringArgument delegates right after construction, so they are in place
 * before onInitView reads them.
 */
package org.melvorix.casino.brands.presentation.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import arguments.StringArgument
import org.melvorix.casino.impl.R
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.navigateBack
import org.melvorix.ui_common.viewcomponents.viewBinding

class BrandInfoFragment : BaseFragment(R.layout.fragment_brand_info) {

    companion object {

        fun newInstance(
            title: String,
            description: String
        ) = BrandInfoFragment().apply {
            this.title = title
            this.description = description
        }
    }

    private var title: String by StringArgument("ITEM_TITLE")

    var description: String by StringArgument("ITEM_DESCRIPTION")
        private set

    val viewBinding by viewBinding(BrandInfoFragmentViewBinder)

    fun onBackButtonClick(view: View) {
        // Sent before navigateBack, under the same key that is used inside the bundle, with the
        // value true.
        parentFragmentManager.setFragmentResult(
            "PRESSED_INFO_BACK_BUTTON_KEY",
            bundleOf("PRESSED_INFO_BACK_BUTTON_KEY" to true)
        )
        navigateBack(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        with(viewBinding) {
            // The clicked view is passed on only to match onBackButtonClick's signature; it is not
            // read there.
            toolbar.setNavigationOnClickListener { onBackButtonClick(it) }

            tvTitle.text = title
            tvDescription.text = description
        }
    }
}
