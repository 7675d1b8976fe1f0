/*
 * Backs a FragmentPagerAdapter with two parallel lists that AddFragment fills, keeping each
 * fragment and its title at the same index.
 */
package com.zalrovia.android.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages are shown in the order they were added, each with its title.
 */
class ViewpagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Only AddFragment adds to these lists, and it adds to both together, so index i describes one
     * page in each. getItem returns the stored instance rather than building a new one.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun AddFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
