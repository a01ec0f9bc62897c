/*
 * Lets a row react when SwipeTouchCallback picks it up and when it releases it.
 */
package app.location.settings;

public interface ItemTouchViewHolder {
  void onItemSelected();

  void onItemClear();
}
