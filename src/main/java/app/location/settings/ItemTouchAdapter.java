/*
 * Receives the item moves and dismissals that SwipeTouchCallback reports, given as adapter
 * positions.
 */
package app.location.settings;

public interface ItemTouchAdapter {
  boolean onItemMove(int fromPosition, int toPosition);

  void onItemDismiss(int position);
}
