package anti.chat.antichatv2.presentation.views.fragments

/**
 * A screen that supplies its title through observeState(), which may have none (storage, sticker
 * purchase).
 */
interface Avatar {
    fun observeState(): String?
}
