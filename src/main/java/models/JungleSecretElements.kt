package models

/** The animals a Jungle Secrets card shows, each with its name. */
enum class JungleSecretAnimalElement(val title: Int) {
    MONKEY(org.melvorix.client1.R.string.jungle_secrets_monkey),
    PARROT(org.melvorix.client1.R.string.jungle_secrets_parrot),
    SNAKE(org.melvorix.client1.R.string.jungle_secrets_snake),
    TIGER(org.melvorix.client1.R.string.jungle_secrets_tiger)
}

/** The colours a Jungle Secrets card shows, each with its name. */
enum class JungleSecretColorElement(val title: Int) {
    RED(org.melvorix.client1.R.string.jungle_secrets_red),
    GREEN(org.melvorix.client1.R.string.jungle_secrets_green),
    BLUE(org.melvorix.client1.R.string.jungle_secrets_blue),
    YELLOW(org.melvorix.client1.R.string.jungle_secrets_yellow)
}

/** A card drawn: an animal of a colour. */
data class JungleSecretCard(val animal: JungleSecretAnimalElement, val color: JungleSecretColorElement)

/** A round as the server played it: the [cards] drawn, the [coefficient] paid on the stake, [bonus] when the three animals were alike. */
data class JungleSecretResult(
    val cards: List<JungleSecretCard>,
    val coefficient: Double,
    val bonus: Boolean,
    val status: org.melvorix.core.domain.StatusBetEnum,
    val betSum: Double,
    val winSum: Double,
    val newBalance: Double
)
