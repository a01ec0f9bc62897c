/*
 * Shows a list of strings with a search box in an AlertDialog and reports the picked entry to a
 * listener. Callers construct it, set public fields such as listener, cancelable or showKeyboard,
 * and then call show(), which builds a new dialog on every call. Typing in the search box filters
 * the list through the adapter. A row click maps the row's text back to its index in items, calls
 * the listener and then dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchableListDialog {
    public ArrayList<String> items;
    public Activity activity;
    public String title;
    public String closeText = "Close";
    public boolean cancelable = false;
    public boolean showKeyboard = false;
    /**
     * Index passed to the listener; it starts at 0 and keeps its last value when a clicked row's
     * text matches no item.
     */
    public int selectedIndex;

    public OnItemSelectedListener listener;

    /** Another name of cancelable, as some callers set it; either one makes the dialog cancelable. */
    public boolean cancellable = false;

    /** Another name of listener, as some callers set it; used when listener is not set. */
    public OnItemSelectedListener itemSelectedListener;

    public AlertDialog dialog;

    /**
     * Hides the soft keyboard first and then closes the dialog; any exception from the keyboard
     * step, such as when no view has focus, is swallowed so that the dialog still closes.
     */
    public void dismiss() {
        try {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );

        } catch (Exception e) {
        }

        // The dialog field is null until show() has run, so calling dismiss() before show() only
        // tries the keyboard step.
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Sets no listener; listener or itemSelectedListener must be set before a row is clicked, or
     * the click throws NullPointerException.
     */
    public SearchableListDialog(Activity activity, ArrayList<String> items, String title, String closeText) {

        this.items = items;
        this.activity = activity;
        this.title = title;
        this.closeText = closeText;
    }


    /** Another name of show(). */
    public void showDialog() {
        show();
    }

    public void show() {
        // The aliases can only switch options on: cancellable set to true forces cancelable to
        // true, but when both listener fields are set, listener is kept.
        if (cancellable) {
            cancelable = true;
        }
        if (listener == null) {
            listener = itemSelectedListener;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(Layouts.dialog_layout, null);
        TextView txtClose = (TextView) view.findViewById(ViewIds.close);

        TextView tvTitle = (TextView) view.findViewById(ViewIds.spinerTitle);


        txtClose.setText(closeText);
        tvTitle.setText(title);

        ListView listView = (ListView) view.findViewById(ViewIds.list);
        final EditText editText = (EditText) view.findViewById(ViewIds.searchBox);


        if (showKeyboard) {

            editText.requestFocus();

            // The task runs 200 ms later, so it comes after this method has already shown the
            // dialog.
            editText.postDelayed(new ShowKeyboardTask(this,editText), 200);
        }

        // The adapter is built over items; filtering changes only what the adapter displays, and
        // the scan in the click handler still uses items.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, Layouts.items_view, items);

        listView.setAdapter(adapter);

        builder.setView(view);

        // A repeated show() creates another dialog and overwrites this field, so dismiss() reaches
        // only the newest one.
        dialog = builder.create();

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = 0;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here view is the clicked row, not the dialog layout; positions refer to the
                // filtered rows, which is why the text is matched back against items.
                TextView textView = (TextView) view.findViewById(ViewIds.text1);

                // The case-insensitive scan has no break, so the last match wins. For example,
                // with items Apple, Banana and Cherry, typing ch leaves only Cherry; clicking
                // position 0 gives index 2.
                for (int t = 0; t < items.size(); t++) {
                    if (textView.getText().toString().equalsIgnoreCase(items.get(t).toString())) {
                        selectedIndex = t;
                    }
                }

                listener.onItemSelected(textView.getText().toString(), selectedIndex);

                dismiss();

            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on the whole current text; an empty box shows all items again.
                adapter.getFilter().filter(editText.getText().toString());

            }
        });

        txtClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // Back-press cancel and outside-touch cancel both follow the same flag, and both are set
        // before the dialog is shown.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();

    }

}
