/*
 * Pages a fixed list of BaseFragment2 instances, where each page position indexes straight into
 * the list and the page count is the list size.
 */
package anti.chat.antichatv2.presentation.views.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import anti.chat.antichatv2.presentation.views.fragments.BaseFragment2

class FragmentListPagerAdapter2(fragmentManager: FragmentManager, private val fragmentList: List<BaseFragment2>) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount() = fragmentList.size
}
