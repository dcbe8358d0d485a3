package org.melvorix.ui_common.viewcomponents.views.search

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView

/** The toolbar's search field. */
class SearchMaterialViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SearchView(context, attrs) {

    /** The hint shown while the field is empty. */
    fun setText(@StringRes hint: Int) {
        queryHint = context.getString(hint)
    }
}
