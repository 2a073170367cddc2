/*
 * Builds a random display name by taking one word from each of three fixed word lists,
 * capitalizing each, and appending a two-digit number. Every get call draws fresh indices, so
 * names are not remembered and the same name can come up again on later calls.
 */
package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.domain.entity.RandomRegistrationNameEntity
import anti.chat.antichatv2.domain.flow.Supplier

/**
 * Creates a random Username
 */
class RandomUsernameProvider : Supplier<RandomRegistrationNameEntity> {
    override fun get() = createUsername()

    /**
     * Supplies the first word; some words, such as tiny and fair, also appear in descriptors, so
     * the first two words can be the same.
     */
    private val adjectives = listOf(
        "big", "small", "tiny", "good", "new",
        "first", "last", "long", "short", "huge",
        "old", "young", "bad", "red", "orange",
        "yellow", "green", "blue", "black", "white",
        "purpe", "best", "hard", "thick", "solid",
        "little", "special", "strong", "weak", "knowk",
        "various", "mental", "wicked", "crazy", "dumb",
        "significant", "strict", "logical", "civil", "massive",
        "amazing", "friendly", "lawful", "southern", "northern",
        "fair", "unfair", "realistic", "ugly", "hideous",
        "beautiful", "impressive", "informal", "formal", "wooden",
        "plastic"
        )

    private val descriptors = listOf(
        "digital", "rounded", "puffy", "fat", "slim",
        "chubby", "fit", "cool", "lame", "tiny",
        "tall", "puny", "noisy", "quiet", "loud",
        "slow", "fast", "dirty", "dry", "poor",
        "rich", "happy", "nice", "decent", "serious",
        "rare", "aware", "critical", "dangerous", "afraid",
        "careful", "unhappy", "sadistic", "depressed", "guilty",
        "odd", "strange", "independent", "wrong", "quick",
        "brown", "direct", "excellent", "pretty", "junior",
        "bright", "broad", "flat", "fresh", "tough",
        "deep", "extreme", "fair", "vast"
    )

    /**
     * Supplies the third word; it holds objects as well as animals.
     */
    private val animals = listOf(
        "fish", "cat", "horse", "mouse", "bird",
        "parrot", "elephant", "koala", "snake", "lemur",
        "panda", "tiger", "lion", "panther", "bison",
        "butterfly", "camel", "spider", "alligator", "lama",
        "alpaca", "goat", "bat", "bear", "beaver",
        "bee", "fly", "crab", "cricket", "duck",
        "fox", "giraffe", "gorilla", "monkey", "ape",
        "dog", "mosquito", "otter", "raccoon", "scorpion",
        "snail", "skunk", "whale", "zebra", "car",
        "house", "table", "chair", "toy", "sock",
        "ship", "hero", "human", "alien", "book",
        "baby", "axy", "sword", "spear", "knife",
        "pike", "mace", "scepter", "shield", "armor",
        "bus", "deer", "dwarf", "elf"
    )

    private fun createUsername(): RandomRegistrationNameEntity {
        val accountName = StringBuilder()

        // Each upper bound is size - 1 because randomInt includes max; passing size would allow an
        // index one past the end of the list.
        val adjectiveId = randomInt(0, adjectives.size - 1)
        val descriptorId = randomInt(0, descriptors.size - 1)
        val animalId = randomInt(0, animals.size - 1)
        // Always two digits, from 10 to 99, so the suffix length never changes.
        val numbers = randomInt(10, 99)

        // Words and number are joined with no separator, e.g. big, digital, fish and 42 give
        // BigDigitalFish42.
        accountName.append(
            adjectives[adjectiveId].capitalize() +
            descriptors[descriptorId].capitalize() +
            animals[animalId].capitalize() +
            numbers
        )

        return RandomRegistrationNameEntity(
            name = accountName.toString()
        )
    }

    /**
     * [min], [max]
     * @return random value between [min] and [max]
     */
    private fun randomInt(min: Int, max: Int): Int {
        // Math.random is in [0, 1); scaling by the count of values (max - min + 1) and truncating
        // gives min to max inclusive, e.g. min 10 and max 99 scale by 90 and yield 10 to 99.
        return min + (Math.random() * (max - min + 1)).toInt()
    }
}
