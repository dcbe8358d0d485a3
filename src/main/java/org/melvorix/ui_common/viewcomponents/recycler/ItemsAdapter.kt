package org.melvorix.ui_common.viewcomponents.recycler

import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseAdapter

/** A list of [org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem] rows a screen's adapter fills with its row kinds. */
class ItemsAdapter : BaseAdapter()
