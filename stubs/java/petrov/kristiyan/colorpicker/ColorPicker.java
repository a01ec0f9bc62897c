/*
 * Stand-in for the ColorPicker library (petrov.kristiyan.colorpicker), written for this project
 * from the calls the app makes. It is not the original library.
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog of round colour swatches. Tapping a swatch closes it and passes the swatch's position and
 * colour to the listener; Cancel or Back closes it and calls onCancel. The listener is looked up
 * when the user acts, so it may be set after show().
 */
public class ColorPicker {
    /** Told which colour was chosen, or that the dialog was cancelled. */
    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private static final int[] COLORS = {
            0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF3F51B5, 0xFF2196F3, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800,
    };
    private static final int PER_ROW = 5;

    private final Activity activity;
    private OnChooseColorListener listener;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                activity.getResources().getDisplayMetrics());
        int margin = size / 8;
        LinearLayout grid = new LinearLayout(activity);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 4, margin * 4, margin * 4, 0);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(grid)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(d -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(activity);
                grid.addView(row);
            }
            View swatch = new View(activity);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(COLORS[i]);
            background.setStroke(Math.max(1, margin / 4), Color.GRAY);
            swatch.setBackground(background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            int position = i;
            swatch.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onChooseColor(position, COLORS[position]);
                }
            });
            row.addView(swatch, params);
        }
        dialog.show();
    }
}
