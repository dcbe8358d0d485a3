package scheduleitems

/** A row of the schedule's main list. */
typealias ScheduleMainUiItem = org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
