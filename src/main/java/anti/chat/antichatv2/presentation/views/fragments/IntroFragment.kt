/*
 * Builds one intro page from an IntroPosition stored in the fragment arguments. newInstance puts
 * the enum into a Bundle, and once the activity is created the fragment reads it back and uses its
 * intPos as one index into three parallel lists of image, title and text resources, which it sets
 * on the page's views.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import fm.chatty.R.id as ViewIds
import fm.chatty.R

/*
One intro page: reads its IntroPosition from the arguments
and binds the matching image, title and text to the screen.
 */
class IntroFragment : BaseFragment2() {
    companion object IntroPageFactory {

        fun newInstance(position: IntroPosition): IntroFragment {
            val args = Bundle()
                .apply {
                    // This key must match the one read in onActivityCreated; an enum is
                    // Serializable, so it can be stored in the Bundle.
                    putSerializable("intro_position", position)
                }
            return IntroFragment()
                .apply { arguments = args }
        }

        /** The page for the given position (see newInstance). */
        fun createPage(position: IntroPosition): IntroFragment = newInstance(position)
    }

    /**
     * The three lists are read in parallel at IntroPosition.intPos, so each needs an entry for
     * every position; INTRO_3 (2) picks gift_moderator, THE_RULES and INTRO3_TEXT.
     */
    private val introImages: List<Int> = listOf(
        R.raw.intro1, R.raw.intro2,
        R.raw.gift_moderator
    )

    private val introTitles: List<Int> = listOf(
        R.string.PUBLIC_CHATS, R.string.RANDOM_CHATS,
        R.string.THE_RULES
    )

    private val introContents: List<Int> = listOf(
        R.string.DISCOVER_CHATS, R.string.INTRO2_TEXT,
        R.string.INTRO3_TEXT
    )

    override val screenName: String = ""

    override val layoutResId: Int = R.layout.fragment_intro

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // A fragment built without newInstance or createPage has no such argument and fails here
        // with IllegalArgumentException instead of showing an empty page.
        val varPositionFromPager = arguments?.getSerializable("intro_position")
            ?: throw IllegalArgumentException("Cant find needed param with key intro_position")
        // Binding uses requireView, which throws if the fragment has no view yet; by
        // onActivityCreated the view already exists.
        bindPosition(varPositionFromPager as IntroPosition)
        super.onActivityCreated(savedInstanceState)
    }

    fun bindPosition(position: IntroPosition) {
        // An IntroPosition whose intPos has no list entry throws IndexOutOfBoundsException here.
        val intIntroImageId = introImages[position.intPos]
        val intIntroTitleId = introTitles[position.intPos]
        val intIntroContentId = introContents[position.intPos]

        requireView().findViewById<ImageView>(ViewIds.ivIntroImage).setImageResource(intIntroImageId)
        requireView().findViewById<TextView>(ViewIds.tvIntroTitle).setText(intIntroTitleId)
        requireView().findViewById<TextView>(ViewIds.tvIntroContent).setText(intIntroContentId)
    }

    enum class IntroPosition(val intPos: Int) {

        INTRO_1(0),
        INTRO_2(1),
        INTRO_3(2)
    }
}
