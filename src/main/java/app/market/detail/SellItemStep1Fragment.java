/*
 * First step of the sell-item form: a location text filled from a saved position, a category
 * chosen from a fixed list, and a next button. onCreateView creates the preference store, refills
 * the 23-entry category list and builds the picker dialog. onViewCreated, which the framework
 * calls after it, reads the stored coordinates, reverse-geocodes them into the location text,
 * routes picker selections into the category text and attaches SellItemClickListener to the
 * category field and the next button. Views are fetched through findCachedView, whose cache is
 * emptied when the view is destroyed.
 */
package app.market.detail;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.prefs.PrefsStore;
import app.ui.dialog.OnItemSelectedListener;
import app.ui.dialog.SearchableListDialog;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class SellItemStep1Fragment extends Fragment {
    /**
     * Created in onCreateView and read in onViewCreated, which relies on that order.
     */
    public PrefsStore locationTracker;
    public ArrayList<String> categories = new ArrayList<>();
    public SearchableListDialog categoryPicker;
    /**
     * Maps a view id, as Integer, to the View found for it in the current view hierarchy.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.locationTracker = new PrefsStore(context);

        // Clearing first keeps the list at 23 entries when the view is created again for the same
        // fragment instance.
        categories.clear();
        categories.add("Mobiles");
        categories.add("Televisions");
        categories.add("Laptops");
        categories.add("Cameras");
        categories.add("Apparel");
        categories.add("Watches");
        categories.add("Jewellery");
        categories.add("Shoes");
        categories.add("Books");
        categories.add("Movies & Shows");
        categories.add("Music");
        categories.add("Video Games");
        categories.add("Home & Kitchen");
        categories.add("Gourmet");
        categories.add("Pet Supplies");
        categories.add("Car & Motorbike");
        categories.add("Toys & Games");
        categories.add("Baby Products");
        categories.add("Travel Accessories");
        categories.add("Sports");
        categories.add("Beauty");
        categories.add("Health");
        categories.add("Other");

        // initialize and setup Dialog

        this.categoryPicker =
                new SearchableListDialog(getActivity(), categories, getString(R.string.select_category), getString(R.string.close));
        // The picker is configured here, before any click can call showDialog.
        this.categoryPicker.cancellable = false;
        this.categoryPicker.showKeyboard = false;
        return inflater.inflate(R.layout.fragment_create_sell_item_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        PrefsStore prefsStore = locationTracker;
        if (prefsStore == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // A null stored latitude throws a NullPointerException. Text that is not a number makes
        // parseDouble throw a NumberFormatException outside the try below; "-1.28" parses to
        // -1.28.
        String latitudeString = prefsStore.getLat();
        if (latitudeString == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        double latitude = Double.parseDouble(latitudeString);
        PrefsStore prefsStore1 = locationTracker;
        if (prefsStore1 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String longitudeString = prefsStore1.getLng();
        if (longitudeString == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        double longitude = Double.parseDouble(longitudeString);
        // show the locality of the saved position, or its country when the locality is empty
        try {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            // At most one address is requested. An empty result makes get(0) throw, and that
            // exception, like a geocoder failure, is swallowed, which leaves the location text as
            // the layout set it.
            List addresses = geocoder.getFromLocation(latitude, longitude, 1);
            Address address = (Address) addresses.get(0);
            // A null or empty locality falls back to the country name. Any other locality is not equal
            // to "" and takes this branch.
            if (address.getLocality() != null && !Intrinsics.areEqual(address.getLocality(), "")) {
                AppCompatTextView adLocationText =
                        (AppCompatTextView) findCachedView(R.id.adLocationText);
                adLocationText.setText(address.getLocality());
            } else {
                AppCompatTextView adLocationText =
                        (AppCompatTextView) findCachedView(R.id.adLocationText);
                adLocationText.setText(address.getCountryName());
            }
        } catch (Exception e) {
        }


        // The picker listener below reaches the category view through this reference.
        final SellItemStep1Fragment fragment = this;

        SearchableListDialog picker = categoryPicker;
        if (picker == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Whatever item the picker reports is copied into the category text, and that text is what
        // the next button later sends on.
        picker.itemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String item, int position) {
                TextView itemCategory = (TextView) fragment.findCachedView(R.id.itemCategory);
                itemCategory.setText(item);
            }
        };


        // Both listeners keep this fragment as their owner, so their casts to
        // SellItemStep1Fragment hold.
        findCachedView(R.id.itemCategory).setOnClickListener(new SellItemClickListener(0, this));
        findCachedView(R.id.nextBtn).setOnClickListener(new SellItemClickListener(1, this));
    }

    // looks up views of this fragment by id and keeps them until the view is destroyed
    public View findCachedView(int resId) {
        // The cache is created on first use, including after onDestroyView has emptied it.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A cached null counts as a miss, so an id that was not found is searched for again on
        // each call.
        View cView = (View) viewCache.get(Integer.valueOf(resId));
        if (cView == null) {
            View view = getView();
            if (view == null) {
                // Before the view exists, or after it is gone, null is returned and nothing is
                // cached.
                return null;
            }

            cView = view.findViewById(resId);
            viewCache.put(Integer.valueOf(resId), cView);
        }

        return cView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops views from the destroyed hierarchy being returned once a new
        // view is created.
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
