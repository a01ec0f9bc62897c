/*
 * Shows a dialog of per-reaction counts. Each StringPair in reactions carries a code from "0" to
 * "5" as first and the count text as second. onViewCreated writes that text into the matching
 * TextView, which it finds through a view cache that onDestroyView clears.
 */
package app.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import app.data.post.StringPair;
import app.ids.ResourceIds;

import com.galmerix.vukasocial.R;
import androidx.fragment.app.DialogFragment;

public final class ReactionCountDialog extends DialogFragment {
    /**
     * The framework can call this no-argument form when it recreates the dialog. It starts with an
     * empty list, so no count is set.
     */
    public ReactionCountDialog() {
        this(new ArrayList<StringPair>());
    }
    public ReactionCountDialog(@NonNull final ArrayList<StringPair> ary) {
        super();
        reactions=ary;
    }
    // Finds a view under the dialog's root view and caches it by id
    public View findCachedView(int id){
        if(viewCache == null){
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // Same caching as in the fragment: a stored null is searched again, and null is returned
        // before the view exists.
        if(view == null){
            View root = getView();
            if(root == null){
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    @Override@NonNull
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reaction_count_dialog, container, false);
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if(this.viewCache != null){
            this.viewCache.clear();
        }
    }
    @Override@SuppressWarnings("ConstantConditions")
    public void onViewCreated(@NonNull final View view,@Nullable final Bundle savedInstanceState){
        try{
            // A key outside "0" to "5" is skipped, and a repeated key lets the last pair win. For
            // example, ("1", "7") sets love_count to 7.
            for(final StringPair sp : reactions)
                switch(sp.first){
                    case"0":
                        ((TextView) findCachedView(ResourceIds.like_count)).setText(sp.second);
                        break;
                    case"1":
                        ((TextView) findCachedView(ResourceIds.love_count)).setText(sp.second);
                        break;
                    case"2":
                        ((TextView) findCachedView(ResourceIds.wow_count)).setText(sp.second);
                        break;
                    case"3":
                        ((TextView) findCachedView(ResourceIds.hate_count)).setText(sp.second);
                        break;
                    case"4":
                        ((TextView) findCachedView(ResourceIds.haha_count)).setText(sp.second);
                        break;
                    case"5":
                        ((TextView) findCachedView(ResourceIds.sad_count)).setText(sp.second);
                        break;
                }
        }catch(Exception e){
            // A null key in the switch, a view that is missing or of another type, or any other
            // exception closes the dialog.
            dismiss();
        }
    }

    public final ArrayList<StringPair>reactions;
    public HashMap viewCache;
}
