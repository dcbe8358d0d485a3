package kf2

// The tips feature under the name the settings view model takes it by.
typealias TipsDialogFeature = tips.TipsDialogFeature
