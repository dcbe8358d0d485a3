package databinding

/** The group filter sheet's binding, under the name its code gives it. */
typealias ScheduleUiState = databinding.BottomSheetGroupFilterBinding
