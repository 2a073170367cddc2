/*
 * Holds the outcome of an authentication step passed in by the caller, together with the intro
 * pages to show.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.views.fragments.IntroFragment

class IntroViewModel(
        val authResponse: ResultCode,
        application: MainApplication
) : BaseAuthenticatedViewModel(application) {

    /**
     * Three pages, one per intro position, listed from INTRO_1 to INTRO_3.
     */
    val introPages = listOf(
            IntroFragment.IntroPageFactory.createPage(IntroFragment.IntroPosition.INTRO_1),
            IntroFragment.IntroPageFactory.createPage(IntroFragment.IntroPosition.INTRO_2),
            IntroFragment.IntroPageFactory.createPage(IntroFragment.IntroPosition.INTRO_3)
    )

}
