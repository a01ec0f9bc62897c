package app.community

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.listeners.ItemCallback
import com.galmerix.vukasocial.R
import com.google.android.material.tabs.TabLayout

/**
 * Friends tab
 */
class FriendsFragment : Fragment() {

    private lateinit var tabLayout: TabLayout
    private var viewPager: ViewPager? = null
    private lateinit var onFragmentInteractionListener: ItemCallback
    private var pagerAdapter: FriendsPagerAdapter? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            onFragmentInteractionListener = activity as ItemCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                       savedInstanceState: Bundle?): View? {
        onFragmentInteractionListener.onNameChanged(getString(R.string.friends))
        onFragmentInteractionListener.onTagAdded("Friends")
        onFragmentInteractionListener.onCountChanged(1000)
        return inflater.inflate(R.layout.fragment_friends, container, false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pagerAdapter = FriendsPagerAdapter(childFragmentManager)
        viewPager = view.findViewById(R.id.viewpager)
        viewPager!!.adapter = pagerAdapter
        tabLayout = view.findViewById<View>(R.id.tabs) as TabLayout
        tabLayout.bringToFront()
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager!!.addOnPageChangeListener(FriendsPageListener())
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
    }

    inner class FriendsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount() = 2

        override fun getItem(position: Int) = when (position) {
            0 -> FriendsPageFragment.newInstance(false)
            else -> FriendsPageFragment.newInstance(true)
        }
    }
}
