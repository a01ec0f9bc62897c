/*
 * Bottom sheet offering three kinds of marketplace post plus a close button. onCreateView inflates
 * the layout, and onViewCreated looks up the four controls through a per-fragment id-to-view cache
 * and gives each an OptionClickListener with its own index. onDestroyView empties the cache. The
 * cache is filled lazily from the fragment's current root view, so lookups only succeed between
 * view creation and view destruction.
 */
package app.marketplace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ids.ResourceIds;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.galmerix.vukasocial.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CreatePostDialog extends BottomSheetDialogFragment {
   /**
    * Keys are boxed view ids; the map is created on the first lookup, so it stays null until then.
    */
   public HashMap viewCache;

   /**
    * Returns the cached view, or else finds it under getView() and caches it. Before the view
    * exists or after it is gone, getView() is null and the result is null, with nothing cached.
    */
   public View getCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);

      if (view == null) {
         View root = this.getView();

         if (root == null) {
            return null;
         }

         view = root.findViewById(id);

         viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (inflater != null) {
         // attachToRoot is false because the fragment machinery adds the returned view to the
         // container itself.
         return inflater.inflate(R.layout.fragment_create_marketpost_dialog, container, false);
      } else {
         Intrinsics.checkNotNullParameter(inflater, "inflater");
         throw null;
      }
   }


   @Override
   public void onDestroyView() {
      super.onDestroyView();

      HashMap hashMap = this.viewCache;

      if (hashMap != null) {
         // Cleared so that a recreated view hierarchy never receives views from the destroyed one.
         hashMap.clear();
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      if (view != null) {
         ((LinearLayout)this.getCachedView(ResourceIds.createOffer)).setOnClickListener(new OptionClickListener(0, this));

         ((LinearLayout)this.getCachedView(ResourceIds.createEvent)).setOnClickListener(new OptionClickListener(1, this));

         ((LinearLayout)this.getCachedView(ResourceIds.createService)).setOnClickListener(new OptionClickListener(2, this));

         ((ImageView)this.getCachedView(ResourceIds.btnClose)).setOnClickListener(new OptionClickListener(3, this));

      } else {
         Intrinsics.checkNotNullParameter(view, "view");
         throw null;
      }
   }
}
