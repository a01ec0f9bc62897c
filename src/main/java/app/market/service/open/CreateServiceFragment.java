/*
 * Runs the first step of creating a service listing. It shows a place name for the saved latitude
 * and longitude, and it lets the user pick a category from a fixed list in a searchable dialog. On
 * "next" it passes the location, name and category text on to ServiceStep2Fragment. onCreateView
 * must build the preferences store and the dialog before onViewCreated wires listeners to them.
 * View lookups go through a per-fragment cache, which onDestroyView empties so that a recreated
 * layout is looked up afresh.
 */
package app.market.service.open;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.ui.dialog.OnItemSelectedListener;
import app.ui.dialog.SearchableListDialog;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class CreateServiceFragment extends Fragment {
    public ArrayList<String> categories = new ArrayList<>();
    public SearchableListDialog categoryAdapter;

    /**
     * Maps boxed resource ids to views. It is created lazily on the first lookup and emptied when
     * the view is destroyed.
     */
    public HashMap _$_findViewCache;
    /**
     * Source of the saved latitude and longitude strings read in onViewCreated. It is created anew
     * in each onCreateView.
     */
    public PrefsStore locationProvider;

    // Looks up a view of this fragment by id and caches it for later lookups.
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = ((View) this._$_findViewCache.get(id));
        // An id that was not found is cached as null, so the next call simply tries findViewById
        // again.
        if (view == null) {
            View root = this.getView();
            // With no root view, before the layout exists or after it is destroyed, nothing is
            // cached and null is returned.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = this.getContext();
        if (context == null) {
            // A fragment without a context is not attached, and this throws NullPointerException.
            throw null;
        } else {
            locationProvider = new PrefsStore(context);
            // Clearing first keeps the eight categories from being appended again each time the
            // view is recreated, for example when returning from the back stack.
            categories.clear();
            categories.add("Cooking");
            categories.add("Electrician");
            categories.add("Plumber");
            categories.add("Driver");
            categories.add("Cleaning");
            categories.add("Teaching");
            categories.add("Beauty and hair");
            categories.add("Other");
            // The dialog gets the categories list itself, with its title and close-button text
            // taken from string resources.
            SearchableListDialog dialog = (new SearchableListDialog(this.getActivity(), categories, getString(R.string.select_cateogry), getString(R.string.close)));
            categoryAdapter = dialog;
            if (dialog == null) {
                throw null;
            } else {
                // These settings are made once here, before the dialog is first shown from the
                // category click handler.
                dialog.cancelable = (false);
                dialog = this.categoryAdapter;
                if (dialog == null) {
                    throw null;
                }

                dialog.showKeyboard = (false);
                // attachToRoot is false because the fragment manager attaches the returned view to
                // the container.
                return inflater.inflate(R.layout.fragment_create_service_step1, container, false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views keeps the destroyed layout from being handed back after a new
        // view is created.
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Shows the locality of the saved position, or its country when the locality is empty; failures are ignored.
        try {
            // The stored coordinates are strings parsed here. A non-numeric value, a geocoder
            // failure or an empty result list all throw, and the catch leaves the location text
            // unchanged.
            List addresses = (new Geocoder(this.getContext(), Locale.getDefault())).getFromLocation(Double.parseDouble(locationProvider.getLat()), Double.parseDouble(this.locationProvider.getLng()), 1);
            Address address = ((Address) addresses.get(0));
            String locationName;
            AppCompatTextView locationText;
            // A null or empty locality falls back to the country.
            if (address.getLocality() != null && !"".equals(address.getLocality())) {
                locationText = ((AppCompatTextView) this.findCachedView(ResourceIds.adLocationText));
                locationName = address.getLocality();
            } else {
                locationText = ((AppCompatTextView) this.findCachedView(ResourceIds.adLocationText));
                locationName = address.getCountryName();
            }
            locationText.setText(locationName);
        } catch (Exception ignored) {
        }

        // Both the dialog and its listener depend on categoryAdapter having been built in
        // onCreateView.
        SearchableListDialog categoryDialog = this.categoryAdapter;
        if (categoryDialog == null) {
            throw null;
        } else {
            // The chosen item's text is written into the category view, which the next button
            // later reads back.
            categoryDialog.listener = new OnItemSelectedListener() {
                @Override
                public final void onItemSelected(String item, int position) {
                    TextView categoryText = (TextView) CreateServiceFragment.this.findCachedView(ResourceIds.itemCategory);
                    categoryText.setText(item);
                }
            };
            ((TextView) this.findCachedView(ResourceIds.itemCategory)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    SearchableListDialog dialog = CreateServiceFragment.this.categoryAdapter;
                    if (dialog == null) {
                        throw null;
                    } else {
                        dialog.show();
                    }
                }
            });
            ((Button) this.findCachedView(ResourceIds.nextBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // The values are passed as the displayed text. If no category was picked,
                    // whatever the category view already shows is sent.
                    Fragment offerFragment = (new ServiceStep2Fragment());
                    Bundle arguments = (new Bundle());
                    AppCompatTextView locationText = ((AppCompatTextView) CreateServiceFragment.this.findCachedView(ResourceIds.adLocationText));
                    // "Location", "Name" and "Category" are the argument keys under which the next
                    // step receives the three values.
                    arguments.putString("Location", locationText.getText().toString());
                    EditText nameText = ((EditText) CreateServiceFragment.this.findCachedView(ResourceIds.serviceName));
                    arguments.putString("Name", nameText.getText().toString());
                    TextView categoryText = ((TextView) CreateServiceFragment.this.findCachedView(ResourceIds.itemCategory));
                    arguments.putString("Category", categoryText.getText().toString());
                    offerFragment.setArguments(arguments);
                    FragmentActivity activity = CreateServiceFragment.this.getActivity();
                    if (activity == null) {
                        throw null;
                    } else {
                        // The fragment replaces the content of marketBaseView and is added to the
                        // back stack as "OFFER", so Back returns to this step.
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.marketBaseView, offerFragment, "OFFER").addToBackStack("OFFER").commit();
                    }
                }
            });
        }
    }
}
