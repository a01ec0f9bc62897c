/*
 * Connects RecyclerView's ItemTouchHelper to an ItemTouchAdapter and to view holders that
 * implement ItemTouchViewHolder. The movement flags depend on whether the list uses a grid. A long
 * press starts a drag, and each accepted move between rows of the same view type is passed on as
 * two adapter positions. Selection and release go to the holder, and release also restores full
 * alpha.
 */
package app.location.settings;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeTouchCallback extends ItemTouchHelper.Callback {
  public final ItemTouchAdapter listener;

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    int dragFlags;
    int swipeFlags;
    // Grid: drag in all four directions, no swipe; list: vertical drag, horizontal swipe
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      dragFlags = 15;
      swipeFlags = 0;
    } else {
      dragFlags = 3;
      swipeFlags = 48;
    }

    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    viewHolder.itemView.setAlpha(1.0F);
    if (viewHolder instanceof ItemTouchViewHolder) {
      ((ItemTouchViewHolder)viewHolder).onItemClear();
    }
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    int sourceType = source.getItemViewType();
    int targetType = target.getItemViewType();
    // Rows of different view types never trade places; returning false tells ItemTouchHelper the
    // move was refused.
    if (sourceType != targetType)
    {
      return false;
    } else {
      listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
      return true;
    }
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // State 0 is the idle state reported on release, which clearView already handles, so only the
    // start of a drag or swipe calls onItemSelected.
    if (actionState != 0 && viewHolder instanceof ItemTouchViewHolder) {
      ((ItemTouchViewHolder)viewHolder).onItemSelected();
    }

  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return false;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      listener.onItemDismiss(viewHolder.getAdapterPosition());
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    if (actionState == 1) {
      // Fade the item out as it is swiped away
      float alpha = 1.0F - Math.abs(dX) / (float)viewHolder.itemView.getWidth();
      viewHolder.itemView.setAlpha(alpha);
      viewHolder.itemView.setTranslationX(dX);
    } else {
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

  }

  public SwipeTouchCallback(ItemTouchAdapter listener) {
    this.listener = listener;
  }
}
