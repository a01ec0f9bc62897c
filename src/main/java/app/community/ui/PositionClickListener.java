/*
 * Forwards a row click to the adapter's listener through onItemClicked, using the row position
 * fixed when this listener was created.
 */
package app.community.ui;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
   public final CommunityAdapter adapter;
   public final int position;

   @Override
   public final void onClick(View view) {
      this.adapter.listener.onItemClicked(this.position);
   }

   public PositionClickListener(CommunityAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }
}
