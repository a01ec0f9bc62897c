/*
 * A network callback that fills the payment list of ListMyPayments from a JSON response and
 * refreshes its adapter. onResponse reads the "invoice" array and turns each object into a
 * PaymentListModel appended to payments.dataList. It then calls notifyDataSetChanged once, after
 * all items are added. Errors are only null-checked, so a failed request leaves the list and
 * adapter unchanged.
 */
package app.social;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;

import com.galmerix.vukasocial.ui.ListMyPayments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

public final class PaymentsResponseHandler implements JSONObjectRequestListener {

    public final ListMyPayments payments;

    @Override
    public void onError(ANError anError) {
        if (anError == null) {
            Intrinsics.checkNotNullParameter(anError, "anError");
            throw null;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray data;

        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        try {
            // A missing "invoice" key, a non-array value, or any missing field below throws
            // JSONException, which is caught at the end. Items already appended stay in the list,
            // but the adapter is not notified.
            data = response.getJSONArray("invoice");
            int dataListLen = data.length();
            // An empty array skips the loop but still reaches the adapter refresh.
            if (0 < dataListLen) {
                int i = 0;
                while (true) {
                    JSONObject dataList = data.getJSONObject(i);
                    // The list is re-read on each pass. If it is null, an uninitialized-property
                    // exception escapes the callback, since only JSONException is caught.
                    ArrayList<PaymentListModel> arrayList = this.payments.dataList;
                    if (arrayList != null) {
                        String string = dataList.getString("contentURL");
                        Intrinsics.checkExpressionValueIsNotNull(string, "data.getString(\"contentURL\")");
                        String string2 = dataList.getString("contentType");
                        Intrinsics.checkExpressionValueIsNotNull(string2, "data.getString(\"contentType\")");
                        String string3 = dataList.getString("creationTime");
                        Intrinsics.checkExpressionValueIsNotNull(string3, "data.getString(\"creationTime\")");
                        String string4 = dataList.getString("paymentID");
                        Intrinsics.checkExpressionValueIsNotNull(string4, "data.getString(\"paymentID\")");
                        String string5 = dataList.getString("amount");
                        Intrinsics.checkExpressionValueIsNotNull(string5, "data.getString(\"amount\")");
                        String string6 = dataList.getString("pdf");
                        Intrinsics.checkExpressionValueIsNotNull(string6, "data.getString(\"pdf\")");
                        String string7 = dataList.getString("duration");
                        Intrinsics.checkExpressionValueIsNotNull(string7, "data.getString(\"duration\")");
                        String string8 = dataList.getString("contentLocation");
                        Intrinsics.checkExpressionValueIsNotNull(string8, "data.getString(\"contentLocation\")");
                        arrayList.add(new PaymentListModel(string, string2, string3, string4, string5, string6, string7, string8));
                        // The loop stops after index dataListLen - 1. For three invoices it adds
                        // indices 0, 1 and 2 and breaks on 2.
                        if (i == dataListLen - 1) break;
                        else i++;

                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("dataList");
                        throw null;
                    }
                }
            }
            RecyclerView.Adapter adapter = this.payments.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PaymentsResponseHandler(ListMyPayments payments) {
        this.payments = payments;
    }
}
