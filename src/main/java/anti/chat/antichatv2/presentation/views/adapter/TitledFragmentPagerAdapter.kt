/*
 * Pages a fixed list of chat fragments, using each fragment's titleResId to resolve its page title
 * from resources, and page positions index straight into the list.
 */
package anti.chat.antichatv2.presentation.views.adapter

import android.content.res.Resources

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import anti.chat.antichatv2.presentation.views.fragments.BaseChatsFragment

/**
 * The suppression covers the deprecated FragmentPagerAdapter constructor that takes only a
 * fragment manager.
 */
@Suppress("DEPRECATION")
class TitledFragmentPagerAdapter(fragmentManager: FragmentManager, private val resources: Resources, private val fragmentList: List<BaseChatsFragment>) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return resources.getString(fragmentList[position].titleResId)
    }

}
