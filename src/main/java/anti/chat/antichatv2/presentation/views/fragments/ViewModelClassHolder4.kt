/*
 * Supplies IntroViewModel's class for IntroViewPagerFragment's ViewModelProviders lookup.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.IntroViewModel

object ViewModelClassHolder4 {
    val viewModelClass = IntroViewModel::class.java
}
