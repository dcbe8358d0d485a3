package di

import android.app.Application
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import mappers.ProductSortMapper
import org.melvorix.casino.impl.R
import org.melvorix.casino.model.ProductSortType
import params.SortParams

/** The sort choice of a casino partition's games: the orders, [sortParams]' one checked; a choice closes it. */
class SortDialogs private constructor(private val sortParams: SortParams, private val application: Application) {

    fun show(fragment: Fragment) {
        val types = ProductSortType.values()
        val names = arrayOf<CharSequence>(application.getString(R.string.casino_sort_by_popularity), application.getString(R.string.casino_sort_by_name))
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.casino_sort_title)
            .setSingleChoiceItems(names, types.indexOfFirst { ProductSortMapper.map(it) == sortParams.type }) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    companion object {
        /** [partitionId]: the partition whose games are sorted. */
        fun create(partitionId: Long, sortParams: SortParams, application: Application) = SortDialogs(sortParams, application)
    }
}
