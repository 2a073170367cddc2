/*
 * Serves registration step fragments to a ViewPager from a mutable list and keeps that list in
 * step with the fragments the pager actually attaches. instantiateItem writes the attached
 * instance back into the list. setPrimaryItem then calls initializeIfReady on that entry once each
 * time the shown page changes.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import anti.chat.antichatv2.presentation.views.fragments.RegistrationStepFragment
import timber.log.Timber

/**
 * Pager adapter that serves fragments from the given list
 *
 * @param fragmentManager Fragment manager passed to the base adapter
 */
class FragmentListPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragmentList: MutableList<RegistrationStepFragment>
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * -1 matches no page, so the first setPrimaryItem call always initializes.
     */
    private var currentPosition = -1

    override fun getItem(position: Int): Fragment {
        return getFragment(position)
    }

    /**
     * Returns requested element from fragment list
     */
    fun getFragment(position: Int): RegistrationStepFragment {
        Timber.i("Returning [$position] element from fragment list")
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        Timber.i("Instantiation of fragment on position [$position]")
        // The base may return a fragment other than the list entry, such as one restored from
        // saved state. Storing it keeps later getFragment and setPrimaryItem calls on the instance
        // that is really attached.
        if (fragment is RegistrationStepFragment) {
            fragmentList[position] = fragment
        }
        return fragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // The pager calls this repeatedly for the same page, and this guard limits
        // initializeIfReady to one call per page change.
        if (currentPosition == position) {
            return
        }
        currentPosition = position
        Timber.i("Setting primary item [$position] : [" + fragmentList[position].hashCode() + "]")
        fragmentList[position].initializeIfReady()
    }
}
