package app.location.settings;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import t.t.e.o;

/**
 * Forwards drag and swipe gestures to an ItemTouchAdapter.
 */
public class SwipeTouchCallback extends o.d {
  public final ItemTouchAdapter listener;

  @Override
  public int e(RecyclerView recyclerView, RecyclerView.d0_2 viewHolder) {
    int dragFlags;
    int swipeFlags;
    // Grid: drag in all four directions, no swipe; list: vertical drag, horizontal swipe
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      // 15 is the four direction bits 1|2|4|8 combined. 3 is bits 1|2, and 48 is 16|32.
      dragFlags = 15;
      swipeFlags = 0;
    } else {
      dragFlags = 3;
      swipeFlags = 48;
    }

    return o.d.i(dragFlags, swipeFlags);
  }

  @Override
  public void a(RecyclerView recyclerView, RecyclerView.d0_2 viewHolder) {
    super.a(recyclerView, viewHolder);
    // Alpha is restored because the swipe drawing below lowers it; a reused view would otherwise
    // stay faded.
    viewHolder.e.setAlpha(1.0F);
    if (viewHolder instanceof ItemTouchViewHolder) {
      ((ItemTouchViewHolder)viewHolder).onItemClear();
    }
  }

  @Override
  public boolean k(RecyclerView recyclerView, RecyclerView.d0_2 source, RecyclerView.d0_2 target) {
    int sourceType = source.j;
    int targetType = target.j;
    // Items move only when their j values match. Otherwise the move is refused and the adapter is
    // not told.
    if (sourceType != targetType)
    {
      return false;
    } else {
      // The return value of onItemMove is ignored; the move always counts as done.
      listener.onItemMove(source.e(), target.e());
      return true;
    }
  }

  @Override
  public void l(RecyclerView.d0_2 viewHolder, int actionState) {
    if (actionState != 0 && viewHolder instanceof ItemTouchViewHolder) {
      ((ItemTouchViewHolder)viewHolder).onItemSelected();
    }

  }

  @Override
  public boolean g() {
    return false;
  }

  @Override
  public boolean h() {
    return true;
  }

  @Override
  public void m(RecyclerView.d0_2 viewHolder, int direction) {
      listener.onItemDismiss(viewHolder.e());
  }

  @Override
  public void j(Canvas c, RecyclerView recyclerView, RecyclerView.d0_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    if (actionState == 1) {
      // Fade the item out as it is swiped away
      float alpha = 1.0F - Math.abs(dX) / (float)viewHolder.e.getWidth();
      viewHolder.e.setAlpha(alpha);
      viewHolder.e.setTranslationX(dX);
    } else {
      super.j(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

  }

  public SwipeTouchCallback(ItemTouchAdapter listener) {
    this.listener = listener;
  }
}
