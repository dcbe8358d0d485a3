package teamitems

/** An item of the schedule's teams strip. */
typealias ScheduleTeamsUiItem = org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
