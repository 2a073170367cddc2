package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.MainSliderViewModel

/**
 * Exposes the MainSliderViewModel class object, which ChatsPagerFragment uses for its lookup.
 */
object MainSliderViewModelClassRef {
    val type: Class<MainSliderViewModel> = MainSliderViewModel::class.java
}
