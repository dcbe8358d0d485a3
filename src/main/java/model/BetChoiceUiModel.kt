package model

/** An outcome's button: [title], [extra] (its coefficient) on the [background] drawable. */
data class BetChoiceUiModel(
    val id: Long,
    val coefficient: Double,
    val title: String,
    val extra: String,
    val background: Int,
) {
    sealed class Payload {
        object Selected : Payload()
    }
}
