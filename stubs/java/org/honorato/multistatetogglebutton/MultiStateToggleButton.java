/*
 * Stand-in for MultiStateToggleButton (org.honorato.multistatetogglebutton), written for this
 * project from the calls the app makes. It is not the original library.
 */
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of buttons of which at most one is selected. The labels come from the layout's
 * android:entries string array; setStates adds numbered buttons when the layout gave fewer. A
 * click selects that button alone and tells the listener its position.
 */
public class MultiStateToggleButton extends LinearLayout {

    /** Told the position of the button the user selected. */
    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final List<Button> buttons = new ArrayList<>();
    private OnValueChangedListener listener;

    public MultiStateToggleButton(Context context) {
        this(context, null);
    }

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] labels = a.getTextArray(0);
        a.recycle();
        if (labels != null) {
            for (CharSequence label : labels) {
                addButton(label);
            }
        }
    }

    /** Selects the button of the first true entry and clears the others; all false selects none. */
    public void setStates(boolean[] states) {
        while (buttons.size() < states.length) {
            addButton(String.valueOf(buttons.size() + 1));
        }
        int selected = -1;
        for (int i = 0; i < states.length; i++) {
            if (states[i]) {
                selected = i;
                break;
            }
        }
        select(selected);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private void addButton(CharSequence label) {
        final int position = buttons.size();
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
                if (listener != null) {
                    listener.onValueChanged(position);
                }
            }
        });
        buttons.add(button);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private void select(int position) {
        for (int i = 0; i < buttons.size(); i++) {
            Button button = buttons.get(i);
            button.setSelected(i == position);
            // A plain Button's background shows no selected state, so dim the others.
            button.setAlpha(i == position ? 1f : 0.6f);
        }
    }
}
