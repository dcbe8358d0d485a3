package runnersmodel

/** A runner: its saddle number, horse, jockey and carried weight (kg). */
data class HorsesRunnerModel(val number: Int, val horse: String, val jockey: String, val weight: Double)
