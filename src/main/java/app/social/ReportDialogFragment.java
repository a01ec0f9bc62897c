/*
 * Shows a bottom sheet with a reason field and a send button, and posts the report with the stored
 * token. The factories put the id, kind code and tp into the fragment's arguments. A tap checks
 * the reason, disables the button and calls sendReport, which reads the arguments back. A reply
 * shows the report_sent message and closes the sheet, while an error shows a message and enables
 * the button again for another try.
 */
package app.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.prefs.PrefsStore;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galmerix.vukasocial.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import util.view.ViewUtils;

/**
 * Reports something to the moderators with the user's reason (reportContent.py). Arguments: ID (a
 * post's or market item's url, a community's or user's id), TYPE (0 post, 1 market item,
 * 2 community, 3 user) and TP (the kind of post or item, "community" or "user").
 */
public final class ReportDialogFragment extends BottomSheetDialogFragment {
    /**
     * These codes are sent as the type parameter of the report.
     */
    public static final int POST = 0;
    public static final int MARKET = 1;

    public static ReportDialogFragment newPostInstance(String url, String type) {
        return newInstance(url, POST, type);
    }

    public static ReportDialogFragment newMarketInstance(String url, String type) {
        return newInstance(url, MARKET, type);
    }

    /**
     * Private, so the two public factories are the only ways to set TYPE.
     */
    private static ReportDialogFragment newInstance(String id, int type, String tp) {
        ReportDialogFragment dialog = new ReportDialogFragment();
        Bundle bundle = new Bundle();
        // Arguments are kept and restored with the fragment, so these values outlive a recreation
        // of the dialog.
        bundle.putString("ID", id);
        bundle.putInt("TYPE", type);
        bundle.putString("TP", tp);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_dialog, container, false);
        final EditText reason = view.findViewById(R.id.report_reason);
        final Button send = view.findViewById(R.id.report_send);
        send.setOnClickListener(button -> {
            // Trimming makes a reason of spaces only count as empty.
            String text = reason.getText().toString().trim();
            if (text.isEmpty()) {
                ViewUtils.showMessage(requireContext(), getString(R.string.report_needs_reason));
                return;
            }
            // The button is disabled before the request, so further taps cannot post the same
            // report again while it is on its way.
            send.setEnabled(false);
            sendReport(text);
        });
        return view;
    }

    private void sendReport(String reason) {
        Bundle args = requireArguments();
        PrefsStore prefs = new PrefsStore(requireContext());
        AndroidNetworking.post(prefs.getBaseUrl() + "reportContent.py")
                .addBodyParameter("token", prefs.getToken())
                .addBodyParameter("id", args.getString("ID", ""))
                .addBodyParameter("type", String.valueOf(args.getInt("TYPE")))
                .addBodyParameter("tp", args.getString("TP", ""))
                .addBodyParameter("reason", reason)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can come after the sheet has closed. getContext is then null
                        // and the message is skipped, but dismissing still runs.
                        if (getContext() != null) {
                            ViewUtils.showMessage(getContext(), getString(R.string.report_sent));
                        }
                        // dismissAllowingStateLoss still closes the sheet when its state has
                        // already been saved, as happens when the app has gone to the background.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getContext() != null) {
                            ViewUtils.showMessage(getContext(), getString(R.string.something_went_wrong_msg));
                            getView().findViewById(R.id.report_send).setEnabled(true);
                        }
                    }
                });
    }
}
