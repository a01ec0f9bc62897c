/*
 * Hosts a three-tab pager of community lists and routes the toolbar search box and menu actions to
 * whichever tab is showing. onViewCreated builds the pager, and onCreateOptionsMenu stores the
 * menu and wires the SearchView to this fragment. Submitting a search, closing it, and the
 * my-posts and close items each set a few mode flags and then call refreshPosts, which reads those
 * flags to pick the load or search call for the visible page. Views are looked up through a cache
 * that is emptied when the view is destroyed.
 */
package app.community.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.listeners.ItemCallback
import com.galmerix.vukasocial.R

class CommunityFragment : Fragment(), SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private lateinit var onFragmentInteractionListener: ItemCallback
    private var menu: Menu? = null
    /**
     * When true, refreshPosts ignores any search state: the subscribed tab loads the user's own
     * posts and the community tab loads its unfiltered list.
     */
    private var myPostsOnly: Boolean = false
    private var isHashtagSearch: Boolean = false
    private var isSearchingQuery: Boolean = false
    private var searchQuery: String? = null
    private var hashtag: String? = null
    /**
     * Created on first lookup and emptied in onDestroyView, so lookups never return views from an
     * earlier view hierarchy.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().apply { viewCache = this }
        // If no view is found, the return null exits the whole method without storing an entry, so
        // a later call tries findViewById again; only found views are cached.
        return cache.getOrPut(viewId) { view?.findViewById(viewId) ?: return null }
    }

    private fun refreshPosts() {
        val fragmentManager = childFragmentManager
        // FragmentPagerAdapter tags its pages as "android:switcher:<pager id>:<position>"
        val shownFragment =
                fragmentManager.findFragmentByTag("android:switcher:" + R.id.communityContainer + ":" + (findCachedView(
                    R.id.communityContainer
                ) as ViewPager).currentItem)!!
        // Flags are checked in a fixed order: myPostsOnly, then text query, then hashtag, then the
        // default list. For example, a search submitted while my posts is active still loads my
        // posts until close is chosen.
        if (shownFragment is SubscribedCommunityFragment) {
            if (myPostsOnly) {
                shownFragment.loadMyCommunityPosts()
            } else if (isSearchingQuery) {
                shownFragment.searchPosts(searchQuery!!)
            } else if (isHashtagSearch) {
                shownFragment.loadPostsByTag(hashtag!!)
            } else {
                shownFragment.loadSubscribedPosts()
            }
        } else if (shownFragment is CommunityFragment2) {
            if (!myPostsOnly && isSearchingQuery) {
                shownFragment.searchCommunities(searchQuery!!)
            } else if (!myPostsOnly && isHashtagSearch) {
                shownFragment.searchCommunities(hashtag!!)
            } else {
                shownFragment.loadCommunities()
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            onFragmentInteractionListener = activity as ItemCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.searchbar_menu_community, menu)
        val searchMenu = menu.findItem(R.id.search)
        val searchView = searchMenu.actionView as SearchView
        searchView.setOnQueryTextListener(this)
        searchView.setOnCloseListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        // Mode flags are reset whenever the view is recreated, but the stored query and hashtag
        // strings are kept.
        myPostsOnly = false
        isHashtagSearch = false
        isSearchingQuery = false
        return inflater.inflate(R.layout.fragment_community_container, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Only the my-posts and close items change state; any other item returns true with nothing
     * refreshed. Both handled items clear the search flags, reload the visible tab and flip every
     * menu item's visibility.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.myposts -> {
                onFragmentInteractionListener.onNameChanged(getString(R.string.my_posts))
                myPostsOnly = true
            }
            R.id.close -> {
                onFragmentInteractionListener.onNameChanged(getString(R.string.community))
                myPostsOnly = false
            }
            else -> return true
        }
        isHashtagSearch = false
        isSearchingQuery = false
        refreshPosts()
        toggleMenuItemVisibility()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onFragmentInteractionListener.onTagAdded("null")
        onFragmentInteractionListener.onNameChanged(getString(R.string.community))
        (findCachedView(R.id.communityTabs) as TabLayout).setupWithViewPager(findCachedView(
            R.id.communityContainer
        ) as ViewPager)
        val pageTitles = arrayOf(
            getString(R.string.subscribed),
            getString(R.string.recommended),
            getString(R.string.my_community)
        )
        (findCachedView(R.id.communityContainer) as ViewPager).apply {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed; the tags
            // this adapter gives its pages are what refreshPosts looks up.
            adapter = object : FragmentPagerAdapter(childFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment = when (position) {
                    0 -> SubscribedCommunityFragment.newInstance()
                    1 -> CommunityFragment2.newInstance(false)
                    else -> CommunityFragment2.newInstance(true)
                }

                override fun getCount(): Int {
                    return 3
                }

                override fun getPageTitle(position: Int): CharSequence
                    {
                        return pageTitles[position]
                    }
            }
        }
        (findCachedView(R.id.communityContainer) as ViewPager).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                // Only the third tab, built with true, reports "community"; the other two report
                // "communityNo".
                override fun onPageSelected(position: Int) {
                    if (position == 2) {
                        onFragmentInteractionListener.onTagAdded("community")
                    } else {
                        onFragmentInteractionListener.onTagAdded("communityNo")
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageScrollStateChanged(state: Int) {}
            }
        )
    }

    /**
     * Flips each item on its own, so items hidden at inflation become visible and the reverse; two
     * calls restore the first state. Needs onCreateOptionsMenu to have set menu first.
     */
    private fun toggleMenuItemVisibility() {
        for (i in 0 until menu!!.size()) {
            val menuItem = menu!!.getItem(i)
            menuItem.isVisible = !menu!!.getItem(i).isVisible
        }
    }

    /**
     * Clears both search modes but leaves myPostsOnly as it is; returning false lets the
     * SearchView do its default close handling.
     */
    override fun onClose(): Boolean {
        isSearchingQuery = false
        isHashtagSearch = false
        searchQuery = ""
        hashtag = ""
        refreshPosts()
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean = false

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A leading # means a hashtag search, and every # is removed: "#travel" gives "travel",
        // "#a#b" gives "ab", while "a#b" becomes a text search. Only one of the two flags is ever
        // left true.
        if (query!!.startsWith("#")) {
            isHashtagSearch = true
            isSearchingQuery = false
            hashtag = query.replace("#", "")
        } else {
            isHashtagSearch = false
            isSearchingQuery = true
            searchQuery = query
        }
        refreshPosts()
        return false
    }
}
