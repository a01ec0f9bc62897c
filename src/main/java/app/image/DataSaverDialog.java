/*
 * Dialog fragment for choosing an image fidelity level with a three-state toggle. The current
 * choice is read from the FIDELITY preference when the view is created. Each change is written
 * back to that preference, and the optional Refreshable callback is notified. Views are fetched
 * through a per-fragment id cache, which is cleared when the view hierarchy is destroyed.
 */
package app.image;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galmerix.vukasocial.R;

import java.util.HashMap;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.listeners.Refreshable;

import androidx.fragment.app.DialogFragment;

public final class DataSaverDialog extends DialogFragment {
    public final Refreshable callback;

    public DataSaverDialog() {
        // The framework recreates fragments through this no-argument constructor, and in that case
        // the callback is null, so refresh is skipped.
        this(null);
    }

    public DataSaverDialog(Refreshable callback) {
        super();
        this.callback = callback;
    }

    public HashMap viewCache;

    // Looks up a view of this fragment by id and caches the result
    public View findCachedView(int resourceId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resourceId);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                // Before onCreateView, or after the view is destroyed, the method returns null and
                // caches nothing.
                return null;
            }
            view = view2.findViewById(resourceId);
            // A null result from findViewById is cached too, but a cached null is treated as a
            // miss, so the lookup repeats next time.
            viewCache.put(resourceId, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.data_saver_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            // The cache is cleared here so views from a destroyed hierarchy are not handed back
            // after the fragment's view is recreated.
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Context context = this.getContext();
        if (context == null) {
            throw new NullPointerException();
        }

        PrefsStore prefsStore = new PrefsStore(context);

        boolean[] checkedStates = new boolean[3];

        for (int i = 0; i < 3; i++) {
            // State i is checked only when the stored fidelity equals the string of i. For
            // example, "1" gives {false, true, false}, and any value outside "0" to "2" leaves all
            // three unchecked.
            checkedStates[i] = String.valueOf(i).equals(prefsStore.getFidelity());
        }

        MultiStateToggleButton mstb_multi_id = (MultiStateToggleButton) findCachedView(ResourceIds.mstb_multi_id);
        mstb_multi_id.setStates(checkedStates);

        ((MultiStateToggleButton) findCachedView(ResourceIds.mstb_multi_id)).setOnValueChangedListener(position -> {
            // The chosen position is saved as its decimal string, matching the comparison in the
            // loop above.
            prefsStore.editor.putString("FIDELITY", String.valueOf(position)).apply();
            if (callback != null) {
                callback.refresh();
            }
        });

        ((Button) findCachedView(ResourceIds.closeBtn)).setOnClickListener(v -> dismiss());
    }

}
