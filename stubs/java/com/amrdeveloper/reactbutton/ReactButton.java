/*
 * Stand-in for the ReactButton library (com.amrdeveloper.reactbutton), written for this project
 * from the calls the app makes. It is not the original library.
 */
package com.amrdeveloper.reactbutton;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * A button showing its current reaction (text, colour, icon). A click switches between the default
 * reaction and the first of the reactions, then calls the react click listener. A long click lists
 * the reactions; picking one makes it current, then calls the react dismiss listener.
 */
public class ReactButton extends Button {
    private final Reaction defaultReaction = new Reaction("Like", "#616161", 0);
    private Reaction currentReaction = defaultReaction;
    private Reaction[] reactions = new Reaction[0];
    private View.OnClickListener reactClickListener;
    private View.OnLongClickListener reactDismissListener;

    public ReactButton(Context context) {
        super(context);
        init();
    }

    public ReactButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReactButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        show(currentReaction);
        setOnClickListener(v -> {
            boolean isDefault = currentReaction == defaultReaction;
            setCurrentReaction(isDefault && reactions.length > 0 ? reactions[0] : defaultReaction);
            if (reactClickListener != null) {
                reactClickListener.onClick(v);
            }
        });
        setOnLongClickListener(v -> {
            if (reactions.length == 0) {
                return false;
            }
            CharSequence[] names = new CharSequence[reactions.length];
            for (int i = 0; i < reactions.length; i++) {
                names[i] = reactions[i].reactText;
            }
            new AlertDialog.Builder(getContext())
                    .setItems(names, (dialog, which) -> {
                        setCurrentReaction(reactions[which]);
                        if (reactDismissListener != null) {
                            reactDismissListener.onLongClick(this);
                        }
                    })
                    .show();
            return true;
        });
    }

    /** The reactions offered; the first is the one a click switches to. */
    public void setReactions(Reaction[] reactions) {
        this.reactions = reactions == null ? new Reaction[0] : reactions.clone();
    }

    public void setReactClickListener(View.OnClickListener listener) {
        reactClickListener = listener;
    }

    public void setReactDismissListener(View.OnLongClickListener listener) {
        reactDismissListener = listener;
    }

    public Reaction getCurrentReaction() {
        return currentReaction;
    }

    public void setCurrentReaction(Reaction reaction) {
        currentReaction = reaction == null ? defaultReaction : reaction;
        show(currentReaction);
    }

    /** The reaction shown when none is chosen. */
    public Reaction getDefaultReaction() {
        return defaultReaction;
    }

    private void show(Reaction reaction) {
        setText(reaction.reactText);
        try {
            setTextColor(Color.parseColor(reaction.reactTextColor));
        } catch (RuntimeException ignored) {
            // A missing or malformed colour keeps the current one.
        }
        setCompoundDrawablesRelativeWithIntrinsicBounds(reaction.reactIconId, 0, 0, 0);
    }
}
