/*
 * Static UI helpers: visibility switches, short toasts, a connectivity check and count labels that
 * shorten large numbers and choose singular or plural words. Every label method goes through
 * formatCount, and the toast and dialog methods hand off to one another.
 */
package util.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

/** The app's view helpers: showing and hiding views, short messages and the counters under a post. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        view.setVisibility(View.GONE);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        showMessage(context, message);
    }

    /** A dialog button that only closes its dialog: nothing else to do. */
    public static void handleDialogClick() {
    }

    public static void onDialogButtonClicked() {
        handleDialogClick();
    }

    public static void handleCancel() {
        handleDialogClick();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end as false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 1234 -> "1.2K", 2500000 -> "2.5M". */
    public static String formatCount(int count) {
        // Below 1000 the exact number is kept, negatives included. For 1234, 1234 / 1000.0 =
        // 1.234, which prints as 1.2K; Locale.US keeps the dot whatever the device locale.
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return String.format(java.util.Locale.US, "%.1fK", count / 1000.0);
        }
        return String.format(java.util.Locale.US, "%.1fM", count / 1000000.0);
    }

    public static String formatReactions(int count) {
        // Only exactly 1 takes the singular, so 0 gives "0 Reactions".
        return formatCount(count) + (count == 1 ? " Reaction" : " Reactions");
    }

    public static String formatComments(int count) {
        return formatCount(count) + (count == 1 ? " Comment" : " Comments");
    }

    public static String formatViews(int count) {
        return formatCount(count) + (count == 1 ? " View" : " Views");
    }
}
