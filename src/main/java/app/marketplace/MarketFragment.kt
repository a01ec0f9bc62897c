/*
 * Shows a marketplace list in a fragment, loading it from the server and splitting it by tab.
 * loadItems clears the shared items list, requests a first page under the current filter flags
 * (tag, search or own posts, nearby or not), adds each parsed item once, and then has the adapter
 * narrow the list to the selected tab. As the list is scrolled, fetchPage asks for more items of
 * one category, starting from the timestamp of the last loaded item of that type, and hands the
 * reply to MarketDataResponseListener. The menu, the search view, the swipe gesture and a reload
 * broadcast each set the flags and call loadItems again. onViewCreated must run before any load,
 * since it sets prefs, baseUrl, the progress bar and the swipe layout that loading reads.
 */
package app.marketplace

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ResourceIds
import app.listeners.ItemCallback
import app.prefs.PrefsStore
import util.view.ViewUtils
import com.androidnetworking.common.ANRequest
import com.androidnetworking.common.Priority
import com.androidnetworking.common.ResponseType
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.internal.ANRequestQueue
import com.galmerix.vukasocial.R
import com.google.android.material.tabs.TabLayout
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own refresh, query and close listener, so the swipe layout and the search view call
 * straight back into the methods below.
 */
class MarketFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    private var menu: Menu? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var rootSwipe: SwipeRefreshLayout
    /**
     * Holds every loaded item of all types in one list, shared with the adapter and with
     * fetchPage's listener; the tabs filter it rather than replacing it.
     */
    @JvmField var items: ArrayList<MarketPlaceDataModel>? = null
    private lateinit var prefs: PrefsStore
    private var baseUrl: String? = null
    private lateinit var adapter: FeedAdapter
    /**
     * While true, the scroll listener requests no further page; fetchPage sets it, and loadItems
     * and onCreateView clear it.
     */
    @JvmField var isLoading: Boolean = false
    private lateinit var contentLoading: ContentLoadingProgressBar
    private var context: Context? = null
    private var isSearching: Boolean = false
    /**
     * Only one request filter is sent at a time, and the tag wins over the search text, which wins
     * over own posts.
     */
    private var hashTag: String? = null
    private var isTagFilter: Boolean = false
    private var searchQuery: String? = null
    private lateinit var onFragmentInteractionListener: ItemCallback
    /**
     * Chooses the endpoint rather than a query parameter: true means the distance listing.
     */
    private var isMyOwn: Boolean = false
    private var isNearby: Boolean = false
    private var reloadReceiver: BroadcastReceiver? = null
    /**
     * Maps view ids to the views found for them; onDestroyView empties it so that a new view never
     * gets an old one.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }


    companion object {
        // Requests further items of one category, continuing from the given timestamp
        fun fetchPage(fragment: MarketFragment, timestamp: String, type: String) {
            // Nothing is requested, and isLoading stays as it was, when the device is offline.
            if (ViewUtils.isOnline(fragment.getContext()!!)) {
                // Market offers are requested under the "market" category
                val serverType = when (type) {
                    "marketoffers" -> "market"
                    else -> type
                }
                // Set before the request is queued, so that further scroll events do not ask for
                // the same page again.
                fragment.isLoading = true
                val apiRequester: ANRequest.GetRequestBuilder<*>
                if (fragment.isNearby) {
                    apiRequester = ANRequest.GetRequestBuilder<ANRequest.GetRequestBuilder<*>>(fragment.baseUrl!! + "v2_listDistanceMarket.py")
                } else {
                    apiRequester = ANRequest.GetRequestBuilder<ANRequest.GetRequestBuilder<*>>(fragment.baseUrl!! + "v2_listMarket.py")
                }
                apiRequester.addQueryParameter("token", fragment.prefs.getToken())
                apiRequester.addQueryParameter("category", serverType)
                apiRequester.addQueryParameter("fidelity", fragment.prefs.getFidelity())
                apiRequester.addQueryParameter("timestamp", timestamp)
                // The same order of precedence as in loadItems, so each page keeps the filter of
                // the first one.
                if (fragment.isTagFilter) {
                    apiRequester.addQueryParameter("tag", fragment.hashTag.toString())
                } else if (fragment.isSearching) {
                    apiRequester.addQueryParameter("search", fragment.searchQuery.toString())
                } else if (fragment.isMyOwn) {
                    apiRequester.addQueryParameter("myown", "true")
                }
                apiRequester.addQueryParameter("ecosystem", fragment.prefs.getEnv())
                apiRequester.setPriority(Priority.HIGH)
                // The request is built by hand and added to the library's queue directly;
                // MarketDataResponseListener receives the JSON reply with this fragment.
                val apiRequest = ANRequest<ANRequest<*>>(apiRequester)
                val callback = MarketDataResponseListener(fragment)
                apiRequest.mResponseType = ResponseType.JSON_OBJECT
                apiRequest.mJSONObjectRequestListener = callback
                ANRequestQueue.getInstance().addRequest(apiRequest)
            }
        }
    }


    /** The list's adapter, for MarketDataResponseListener. */
    fun getAdapter(): FeedAdapter = adapter

    /** Another name of findCachedView, as MarketDataResponseListener calls it. */
    fun `_$_findCachedViewById`(id: Int): View? = findCachedView(id)

    // Looks up a view of this fragment's layout by id and remembers it until the view is destroyed
    fun findCachedView(id: Int): View? {
        // The map is created lazily, on the first lookup after the fragment is made.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var found = viewCache!![id]
        // A null entry counts as not yet found, so an id missing from the layout is searched again
        // on each call.
        if (found == null) {
            // With no view, null is returned and nothing is cached.
            val root = view ?: return null
            found = root.findViewById(id)
            viewCache!![id] = found
        }
        return found
    }

    /**
     * In androidx, Fragment.onAttach(Context) calls this overload when the host is an Activity, so
     * the host is checked against ItemCallback at attach time.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            onFragmentInteractionListener = activity as ItemCallback
        } catch (e: ClassCastException) {
            // The error is rethrown with the host in its message, so a host that lacks the
            // interface fails at once.
            throw ClassCastException("$activity must implement OnFragmentInteractionListener")
        }
    }

    private fun loadItems() {
        // When offline, the current list, the progress bar and the swipe indicator are left as
        // they are.
        if (ViewUtils.isOnline(getContext()!!)) {
            contentLoading.setVisibility(View.VISIBLE)
            rootSwipe.setRefreshing(false)
            // Each reload starts from an empty list, so items of the previous filter do not
            // remain.
            items!!.clear()
            // A reload also ends the wait for a page that failed, so paging starts again.
            isLoading = false
            val apiRequester: ANRequest.GetRequestBuilder<*>
            if (isNearby) {
                apiRequester = ANRequest.GetRequestBuilder<ANRequest.GetRequestBuilder<*>>(baseUrl!! + "v2_listDistanceMarket.py")
            } else {
                apiRequester = ANRequest.GetRequestBuilder<ANRequest.GetRequestBuilder<*>>(baseUrl!! + "v2_listMarket.py")
            }
            apiRequester.addQueryParameter("token", prefs.getToken())
            apiRequester.addQueryParameter("fidelity", prefs.getFidelity())
            if (isTagFilter) {
                apiRequester.addQueryParameter("tag", hashTag.toString())
            } else if (isSearching) {
                apiRequester.addQueryParameter("search", searchQuery.toString())
            } else if (isMyOwn) {
                apiRequester.addQueryParameter("myown", "true")
            }
            apiRequester.setPriority(Priority.HIGH)
            apiRequester.addQueryParameter("ecosystem", prefs.getEnv())
            val apiRequest = ANRequest<ANRequest<*>>(apiRequester)
            val callback = object : JSONObjectRequestListener {
                // On a network or server error the list is left empty and only the progress bar is
                // hidden.
                override fun onError(anError: ANError) {
                    if (activity != null) {
                        ViewUtils.showToast(
                                activity!!,
                                "Exception in parsing the response")
                    }
                    contentLoading.setVisibility(View.GONE)
                }

                override fun onResponse(response: JSONObject) {
                    try {
                        val array = response.getJSONArray("marketplace")
                        for (i in 0 until array.length()) {
                            val dataObject = array.getJSONObject(i)
                            // Every field is optional: a missing key gives an empty string, or a
                            // fixed default for category, datetime, averageRating, hostedBy,
                            // language and promoted.
                            val timestamp = if (dataObject.has("timestamp")) dataObject.getString("timestamp") else ""
                            val photo = if (dataObject.has("url")) dataObject.getString("url") else ""
                            val type = if (dataObject.has("type")) dataObject.getString("type") else ""
                            val title = if (dataObject.has("title")) dataObject.getString("title") else ""
                            val description = if (dataObject.has("description")) dataObject.getString("description") else ""
                            val price = if (dataObject.has("price")) dataObject.getString("price") else ""
                            val userId = if (dataObject.has("userID")) dataObject.getString("userID") else ""
                            val creationTime = if (dataObject.has("creationTimeBeautify")) dataObject.getString("creationTimeBeautify") else ""
                            val lat = if (dataObject.has("lat")) dataObject.getString("lat") else ""
                            val lng = if (dataObject.has("lng")) dataObject.getString("lng") else ""
                            val path = if (dataObject.has("path")) dataObject.getString("path") else ""
                            val number = if (dataObject.has("number")) dataObject.getString("number") else ""
                            val category = if (dataObject.has("category")) dataObject.getString("category") else "other"
                            var venue = ""
                            if (dataObject.has("venue")) {
                                venue = dataObject.getString("venue")
                            }
                            val datetime = if (dataObject.has("datetime")) dataObject.getString("datetime") else "3 jan,3 am"
                            var averageRating = "1.0"
                            if (dataObject.has("averageRating")) {
                                averageRating = dataObject.getString("averageRating")
                                // The rating is normalised through Float, so "4" is stored as
                                // "4.0"; a value that is not a number throws
                                // NumberFormatException, which lands in the general catch below.
                                averageRating = java.lang.Float.parseFloat(averageRating).toString()
                            }
                            val hostedBy = if (dataObject.has("hostedBy")) dataObject.getString("hostedBy") else "-"
                            val language = if (dataObject.has("language")) dataObject.getString("language") else "dev"
                            val promoted = if (dataObject.has("ispromoted")) dataObject.getBoolean("ispromoted") else false
                            val item = MarketPlaceDataModel(
                                    timestamp,
                                    photo,
                                    type,
                                    title,
                                    description,
                                    price,
                                    userId,
                                    creationTime,
                                    lat,
                                    lng,
                                    path,
                                    number,
                                    category,
                                    venue,
                                    datetime,
                                    averageRating,
                                    hostedBy,
                                    language,
                                    promoted)
                            // The item is added once only, as judged by MarketPlaceDataModel's
                            // equals.
                            if (!items!!.contains(item)) {
                                items!!.add(item)
                            }
                        }
                        adapter.notifyDataSetChanged()
                        // A missing or different view here throws, which the general catch below
                        // turns into an empty list and a toast.
                        val tab = findCachedView(ResourceIds.tabMarket) as TabLayout
                        // Positions 0, 1 and 2 map to offers, services and events; any other
                        // position leaves the adapter's filter as it was.
                        when (tab.getSelectedTabPosition()) {
                            0 -> adapter.filterMarketOffers(items!!)
                            1 -> adapter.filterServices(items!!)
                            2 -> adapter.filterEvents(items!!)
                        }
                        contentLoading.setVisibility(View.GONE)
                        val bundle = arguments
                        if (bundle != null) {
                            // getInt returns 0 when the argument is absent, so without a
                            // "position" argument the first tab is selected.
                            val pos = bundle.getInt("position")
                            (findCachedView(ResourceIds.tabMarket) as TabLayout).selectTab((findCachedView(ResourceIds.tabMarket) as TabLayout).getTabAt(pos), true)
                        }
                    } catch (e: JSONException) {
                        // When the reply has no "marketplace" array, or any other JSONException
                        // arises, the trace is printed and the progress bar stays visible.
                        e.printStackTrace()
                    } catch (e: Exception) {
                        // Any other failure hides both the progress bar and the list, and shows a
                        // toast while the fragment is still attached.
                        contentLoading.setVisibility(View.GONE)
                        recyclerView!!.setVisibility(View.GONE)
                        if (activity != null) {
                            ViewUtils.showToast(
                                    activity!!,
                                    "Exception in parsing the response")
                        }
                    }

                }
            }
            apiRequest.mResponseType = ResponseType.JSON_OBJECT
            apiRequest.mJSONObjectRequestListener = callback
            ANRequestQueue.getInstance().addRequest(apiRequest)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.searchbar_menu_market, menu)
        val searchMenu = menu.findItem(R.id.search)
        // The search item's action view is the SearchView, whose submit and close events call back
        // into this fragment.
        val searchView = searchMenu.getActionView() as SearchView
        searchView.setOnQueryTextListener(this)
        searchView.setOnCloseListener(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The flags are reset each time the view is made, so a new view starts unfiltered; items
        // is a new list and the adapter is built over it.
        setHasOptionsMenu(true)
        isLoading = false
        isMyOwn = false
        isTagFilter = false
        isSearching = false
        isNearby = false
        val view = inflater.inflate(R.layout.fragment_marketplace, container, false)
        items = ArrayList()
        adapter = FeedAdapter(items!!)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so no reload broadcast reaches this
        // fragment once its view is gone.
        getContext()!!.unregisterReceiver(reloadReceiver)
        viewCache?.clear()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Each handled choice sets the flags, reloads the list, then flips the menu's items; other
     * items are consumed without a reload.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.myposts -> {
                onFragmentInteractionListener.onNameChanged(getString(R.string.my_marketplace))
                // Own posts and nearby are exclusive: choosing one clears the other, while the
                // search and tag flags stay set.
                isMyOwn = true
                isNearby = false
            }
            // Clears every filter flag, which brings back the full listing.
            R.id.close -> {
                onFragmentInteractionListener.onNameChanged(getString(R.string.marketplace))
                isMyOwn = false
                isNearby = false
                isSearching = false
                isTagFilter = false
            }
            R.id.mylocation -> {
                onFragmentInteractionListener.onNameChanged(getString(R.string.my_location))
                isNearby = true
                isMyOwn = false
            }
            else -> return true
        }
        loadItems()
        toggleMenuItems()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onFragmentInteractionListener.onNameChanged(getString(R.string.marketplace))
        onFragmentInteractionListener.onTagAdded("market")
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView!!.setAdapter(adapter)
        val layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView!!.setLayoutManager(layoutManager)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Requests more items of the selected tab's type once the list nears its end
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    // The test below reads childCount plus the first visible position against
                    // itemCount minus five; for example, with 20 items, 6 children and position
                    // 10, 6 + 10 = 16 is at least 15, so a page is requested.
                    val firstVisibleItem = layoutManager.childCount
                    val visibleItemCount = layoutManager.itemCount
                    val totalItemCount = layoutManager.findFirstVisibleItemPosition()
                    // Lists of five items or fewer never trigger paging.
                    if (visibleItemCount > 5) {
                        if (firstVisibleItem + totalItemCount >= visibleItemCount - 5) {
                            // findFirstVisibleItemPosition returns a negative value when nothing
                            // is visible, so that case is skipped.
                            if (totalItemCount >= 0) {
                                if (!isLoading) {
                                    // The tab's position picks the item type to page; with no tab
                                    // selected, the position is -1 and nothing is requested.
                                    val listType = when ((findCachedView(ResourceIds.tabMarket) as TabLayout).getSelectedTabPosition()) {
                                        0 -> "marketoffers"
                                        1 -> "service"
                                        2 -> "event"
                                        else -> {
                                            return
                                        }
                                    }
                                    // The last loaded item of that type gives the paging
                                    // timestamp; if there is none, item!! throws and the empty
                                    // catch drops the scroll event.
                                    val item = items!!.findLast { post -> post.type == listType }
                                    fetchPage(this@MarketFragment, item!!.timestamp, item!!.type)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
        // The swipe gesture calls onRefresh on this fragment, which reloads the whole list.
        rootSwipe = view.findViewById(R.id.dd)
        rootSwipe.setOnRefreshListener(this)
        contentLoading = view.findViewById(R.id.contentLoading)
        contentLoading.setVisibility(View.GONE)
        // prefs and baseUrl are set only here, so loadItems and fetchPage may run only after this
        // point.
        prefs = PrefsStore(getContext()!!)
        baseUrl = prefs.getBaseUrl()
        val tabLayout = findCachedView(ResourceIds.tabMarket) as TabLayout
        val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            // Switching tabs filters the list already loaded, without any request.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab!!.position) {
                    0 -> adapter.filterMarketOffers(items!!)
                    1 -> adapter.filterServices(items!!)
                    2 -> adapter.filterEvents(items!!)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        }
        run {
            tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        }
        val filter = IntentFilter("com.galmerix.broadcast.reload")
        // Any broadcast with this action reloads the list while the view exists.
        reloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                loadItems()
            }
        }
        getContext()!!.registerReceiver(reloadReceiver, filter)
        // The first load runs once the view, the listeners and the receiver are ready.
        loadItems()
    }

    private fun toggleMenuItems() {
        val menu = menu
        // Each call flips every menu item's visibility; calling it twice restores the menu, and it
        // needs onCreateOptionsMenu to have run, or menu!! throws.
        val size = menu!!.size()
        for (i in 0 until size) {
            val item = menu.getItem(i)
            item.setVisible(!item.isVisible())
        }
    }

    override fun onRefresh() {
        loadItems()
    }

    override fun onClose(): Boolean {
        // Clears both search filters and reloads; returning false lets the SearchView carry out
        // its own close behaviour.
        isSearching = false
        isTagFilter = false
        searchQuery = ""
        hashTag = ""
        loadItems()
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A query containing "#" becomes a tag filter with every "#" removed, so "#shoes" sends
        // tag "shoes" and "red #car" sends "red car"; any other text is sent as a search.
        if (query!!.contains("#")) {
            isTagFilter = true
            isSearching = false
            hashTag = query.replace("#", "")
        } else {
            isTagFilter = false
            isSearching = true
            searchQuery = query
        }
        loadItems()
        // Returning false lets the SearchView carry on with its default submit behaviour after the
        // reload has started.
        return false
    }
}
