/*
 * Feeds a pager a fixed list of fragments, one page each, titled from the parallel titles list, or
 * by the superclass default when that list is empty.
 */
package com.torteren.secondmoveliveproject.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentTabAdapter(
    fm: FragmentManager,
    private val list: List<Fragment>,
    private val titles: ArrayList<String>
) : FragmentPagerAdapter(fm)
{
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (titles.isEmpty()) {
            super.getPageTitle(position)
        } else {
            // A non-empty titles list needs an entry for every page position, or this index
            // throws.
            titles[position]
        }
    }
}
