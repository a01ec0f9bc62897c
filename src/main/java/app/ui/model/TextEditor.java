/*
 * Builds its view in code: a padded layout holding one EditText filled from the arguments. Every
 * change to the text is passed to the host activity when it is a TextChangeListener and dropped
 * otherwise. newEditor stores the text in the arguments through withText, and onStart focuses the
 * field and posts a SelectionRestorer.
 */
package app.ui.model;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog that edits a text of a motion view: every change goes to the activity, which must be
 * a TextChangeListener. The cursor starts at the end of the text (SelectionRestorer).
 */
public class TextEditor extends DialogFragment {
    public static final String ARG_TEXT = "editor-text-arg";

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    public EditText editText;

    public static TextEditor newEditor(String text) {
        TextEditor editor = new TextEditor();
        editor.setArguments(withText(text));
        return editor;
    }

    public static Bundle withText(String text) {
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        // setPadding and setMinWidth take pixels, so these sizes do not follow screen density.
        root.setPadding(32, 32, 32, 32);
        editText = new EditText(requireContext());
        editText.setMinWidth(600);
        Bundle args = getArguments();
        // No arguments, or no text under ARG_TEXT, starts the field empty.
        editText.setText(args == null ? "" : args.getString(ARG_TEXT, ""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is checked on each change. With no activity, getActivity is null, the test
                // fails and the change is dropped.
                if (getActivity() instanceof TextChangeListener) {
                    ((TextChangeListener) getActivity()).onTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        editText.requestFocus();
        // post runs the restorer later on the view's thread, after onStart has returned, rather
        // than here.
        editText.post(new SelectionRestorer(this));
    }
}
