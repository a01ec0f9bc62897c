/*
 * Callback that receives the chosen text and the index SearchableListDialog found for it in its
 * items.
 */
package app.ui.dialog;

public interface OnItemSelectedListener {
    public void onItemSelected(String item, int position);
}
