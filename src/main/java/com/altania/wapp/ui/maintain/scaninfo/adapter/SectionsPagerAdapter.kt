package com.altania.wapp.ui.maintain.scaninfo.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pager adapter over a fixed list of fragments; the tab at position i shows titles[i] and
 * fragments[i], so both lists must have the same length and order.
 */
class SectionsPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val titles: MutableList<String>,
    private val fragments: MutableList<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? = titles[position]

    override fun getCount(): Int = fragments.size
}
