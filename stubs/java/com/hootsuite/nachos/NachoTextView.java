/*
 * Stand-in for the Nachos library (com.hootsuite.nachos), written for this project from the calls
 * the app makes. It is not the original library.
 */
package com.hootsuite.nachos;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;

import com.hootsuite.nachos.chip.ChipSpan;
import com.hootsuite.nachos.chip.ChipSpanChipCreator;
import com.hootsuite.nachos.tokenizer.SpanChipTokenizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A text field whose words become chips. Words are separated by whitespace and by the chip
 * terminators. Typing (or setting text with) a terminator turns the word before it into a chip
 * made by the chip tokenizer; the chip's text replaces the word and the terminator stays in the
 * text. Chips are ChipSpans over their text, so the text reads e.g. "#a #b ".
 */
public class NachoTextView extends MultiAutoCompleteTextView {
    /** Terminator behaviour: typing it chipifies every word that is not a chip yet. */
    private static final int BEHAVIOR_CHIPIFY_ALL = 0;

    /** Terminator char to behaviour; any behaviour but 0 chipifies the word the char ends. */
    private final Map<Character, Integer> chipTerminators = new HashMap<>();
    private SpanChipTokenizer<?> chipTokenizer;
    private Integer chipTextColor;
    private boolean editChipOnTouch;
    private boolean moveChipToEnd;
    private boolean chipifyOnEdit;
    /** True while this class edits the text itself, so the watcher ignores those changes. */
    private boolean busy;
    private int changeStart;
    private int changeEnd;

    public NachoTextView(Context context) {
        super(context);
        init(context);
    }

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NachoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        chipTokenizer = new SpanChipTokenizer<>(context, new ChipSpanChipCreator(), ChipSpan.class);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!busy) {
                    changeStart = start;
                    changeEnd = start + count;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (busy) {
                    return;
                }
                int end = Math.min(changeEnd, s.length());
                boolean terminated = false;
                boolean all = false;
                for (int i = changeStart; i < end; i++) {
                    Integer behavior = chipTerminators.get(s.charAt(i));
                    if (behavior != null) {
                        terminated = true;
                        all |= behavior == BEHAVIOR_CHIPIFY_ALL;
                    }
                }
                if (terminated) {
                    chipify(s, changeStart, end, all);
                }
            }
        });
    }

    /** Makes c end a word; behavior 0 chipifies all words when c is typed, others the one it ends. */
    public void addChipTerminator(char c, int behavior) {
        chipTerminators.put(c, behavior);
    }

    /** Uses tokenizer for new chips, and remakes the chips of the current text with it. */
    public void setChipTokenizer(SpanChipTokenizer<?> tokenizer) {
        chipTokenizer = tokenizer;
        Editable s = getText();
        for (ChipSpan chip : s.getSpans(0, s.length(), ChipSpan.class)) {
            s.removeSpan(chip);
        }
        chipify(s, 0, s.length(), false);
    }

    public void setChipTextColor(int color) {
        chipTextColor = color;
        Editable s = getText();
        for (ChipSpan chip : s.getSpans(0, s.length(), ChipSpan.class)) {
            chip.setTextColor(color);
        }
        invalidate();
    }

    /** Turns every word that is not a chip yet into a chip. */
    public void chipifyAllUnterminatedTokens() {
        chipify(getText(), 0, 0, true);
    }

    /** The chips' texts and the other words, in text order. */
    public List<String> getChipAndTokenValues() {
        Editable s = getText();
        List<String> values = new ArrayList<>();
        for (int[] piece : pieces(s)) {
            String value = s.subSequence(piece[0], piece[1]).toString().trim();
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Lets a tap on a chip turn it back into plain text to edit, after chipifying the other words
     * first when chipifyUnterminatedTokens is set, and moving its text to the end when
     * moveChipToEnd is set.
     */
    public void enableEditChipOnTouch(boolean moveChipToEnd, boolean chipifyUnterminatedTokens) {
        this.editChipOnTouch = true;
        this.moveChipToEnd = moveChipToEnd;
        this.chipifyOnEdit = chipifyUnterminatedTokens;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (editChipOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable s = getText();
            for (ChipSpan chip : s.getSpans(offset, offset, ChipSpan.class)) {
                if (s.getSpanStart(chip) <= offset && offset < s.getSpanEnd(chip)) {
                    editChip(s, chip);
                    break;
                }
            }
        }
        return handled;
    }

    private void editChip(Editable s, ChipSpan chip) {
        if (chipifyOnEdit) {
            chipifyAllUnterminatedTokens();
        }
        int start = s.getSpanStart(chip);
        int end = s.getSpanEnd(chip);
        if (start < 0) {
            return;
        }
        s.removeSpan(chip);
        if (moveChipToEnd) {
            busy = true;
            try {
                String text = s.subSequence(start, end).toString();
                s.delete(start, end < s.length() && isSeparator(s.charAt(end)) ? end + 1 : end);
                if (s.length() > 0 && !isSeparator(s.charAt(s.length() - 1))) {
                    s.append(' ');
                }
                s.append(text);
                end = s.length();
            } finally {
                busy = false;
            }
        }
        setSelection(end);
    }

    /**
     * Chipifies the words that are not chips: all of them when all is set, else those ended by a
     * terminator at a position in [from, to).
     */
    private void chipify(Editable s, int from, int to, boolean all) {
        if (chipTokenizer == null) {
            return;
        }
        busy = true;
        try {
            // Left to right; shift is how much earlier chips lengthened the text.
            int shift = 0;
            for (int[] piece : pieces(s)) {
                if (piece[2] == 1) {
                    continue;
                }
                int start = piece[0] + shift;
                int end = piece[1] + shift;
                boolean terminated = end < s.length() && chipTerminators.containsKey(s.charAt(end))
                        && piece[1] >= from && piece[1] < to;
                if (!all && !terminated) {
                    continue;
                }
                ChipSpan chip = chipTokenizer.createChip(s.subSequence(start, end).toString());
                if (chip == null) {
                    continue;
                }
                CharSequence text = chip.getText().toString();
                s.replace(start, end, text);
                shift += text.length() - (end - start);
                if (text.length() > 0) {
                    if (chipTextColor != null) {
                        chip.setTextColor(chipTextColor);
                    }
                    s.setSpan(chip, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } finally {
            busy = false;
        }
    }

    /** The chips and the words between them, in text order, as {start, end, 1 if chip else 0}. */
    private List<int[]> pieces(Spanned s) {
        ChipSpan[] chips = s.getSpans(0, s.length(), ChipSpan.class);
        Arrays.sort(chips, (a, b) -> Integer.compare(s.getSpanStart(a), s.getSpanStart(b)));
        List<int[]> pieces = new ArrayList<>();
        int position = 0;
        for (ChipSpan chip : chips) {
            int start = s.getSpanStart(chip);
            int end = s.getSpanEnd(chip);
            if (start < position || end <= start) {
                continue;
            }
            addWords(pieces, s, position, start);
            pieces.add(new int[]{start, end, 1});
            position = end;
        }
        addWords(pieces, s, position, s.length());
        return pieces;
    }

    private void addWords(List<int[]> pieces, CharSequence s, int from, int to) {
        int i = from;
        while (i < to) {
            while (i < to && isSeparator(s.charAt(i))) {
                i++;
            }
            int start = i;
            while (i < to && !isSeparator(s.charAt(i))) {
                i++;
            }
            if (i > start) {
                pieces.add(new int[]{start, i, 0});
            }
        }
    }

    private boolean isSeparator(char c) {
        return Character.isWhitespace(c) || chipTerminators.containsKey(c);
    }
}
