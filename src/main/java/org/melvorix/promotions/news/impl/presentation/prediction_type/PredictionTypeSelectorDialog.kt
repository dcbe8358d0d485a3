/*
 * Shows a bottom sheet that lists prediction types and reports the one the user taps back to
 * whoever opened it. The opener sets predictionTypesList and requestKey before the sheet is shown.
 * initViews builds a vertical list from predictionTypesList. A tap posts a fragment result under
 * requestKey that carries only the chosen predictionType, and then closes the sheet.
 */
package org.melvorix.promotions.news.impl.presentation.prediction_type

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.onex.domain.info.news.models.PredictionTypeModel
import adapters.PredictionTypeAdapter
import arguments.ListArgument
import arguments.StringArgument
import org.melvorix.promotions.news.impl.R
import org.melvorix.promotions.news.impl.databinding.DialogPredictionTypeSelectorBinding
import org.melvorix.ui_common.moxy.dialogs.BaseBottomSheetDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import resources.AttrResources

class PredictionTypeSelectorDialog :
    BaseBottomSheetDialogFragment<DialogPredictionTypeSelectorBinding>() {
    override val binding: DialogPredictionTypeSelectorBinding by viewBinding(
        DialogPredictionTypeSelectorBinding::inflate
    )

    /**
     * Public so the opener can set it before showing; initViews hands it to the adapter once.
     */
    var predictionTypesList: List<PredictionTypeModel> by ListArgument(
        "PREDICTION_TYPE_LIST"
    )
    private var requestKey: String by StringArgument("REQUEST_KEY")

    override fun initViews() {
        super.initViews()
        val adapter = PredictionTypeAdapter(predictionTypesList, ::onItemClick)

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
    }

    private fun onItemClick(itemType: PredictionTypeModel) {
        // The listener registered for requestKey gets a bundle whose "RESULT_ITEM_CLICK" entry is
        // the tapped item's predictionType, not the whole model.
        setFragmentResult(
            requestKey = requestKey,
            result = bundleOf("RESULT_ITEM_CLICK" to itemType.predictionType)
        )
        dismiss()
    }

    override val contentBackground: Int
        get() = AttrResources.contentBackground
    override fun getContainerId(): Int =
        R.id.parent

    companion object {
        val TAG: String = PredictionTypeSelectorDialog::class.java.simpleName
    }

}
