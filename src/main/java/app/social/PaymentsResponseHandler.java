package app.social;

import androidx.recyclerview.widget.RecyclerView;

import b.d.c.a;

import com.galmerix.vukasocial.ui.ListMyPayments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.o.c.h;

/**
 * Appends every entry of the response's "invoice" array to the payments list, then refreshes the
 * adapter once.
 */
public final class PaymentsResponseHandler implements b.d.e.f {

    public final ListMyPayments payments;

    @Override
    public void a(a anError) {
        // Errors are only checked for null. The list and adapter are left unchanged.
        if (anError == null) {
            h.h("anError");
            throw null;
        }
    }

    @Override
    public void b(JSONObject response) {
        JSONArray data;

        if (response == null) {
            h.h("response");
            throw null;
        }
        try {
            // A missing "invoice" array throws JSONException, which is printed. Nothing is added
            // and nothing is refreshed.
            data = response.getJSONArray("invoice");
            int dataListLen = data.length();
            // An empty array adds nothing, but the adapter is still refreshed.
            if (0 < dataListLen) {
                int i = 0;
                while (true) {
                    JSONObject dataList = data.getJSONObject(i);
                    ArrayList<PaymentListModel> arrayList = this.payments.dataList;
                    if (arrayList != null) {
                        // Every key is required. A missing one stops the loop: rows added so far
                        // stay, but the refresh is skipped.
                        String string = dataList.getString("contentURL");
                        h.b(string, "data.getString(\"contentURL\")");
                        String string2 = dataList.getString("contentType");
                        h.b(string2, "data.getString(\"contentType\")");
                        String string3 = dataList.getString("creationTime");
                        h.b(string3, "data.getString(\"creationTime\")");
                        String string4 = dataList.getString("paymentID");
                        h.b(string4, "data.getString(\"paymentID\")");
                        String string5 = dataList.getString("amount");
                        h.b(string5, "data.getString(\"amount\")");
                        String string6 = dataList.getString("pdf");
                        h.b(string6, "data.getString(\"pdf\")");
                        String string7 = dataList.getString("duration");
                        h.b(string7, "data.getString(\"duration\")");
                        String string8 = dataList.getString("contentLocation");
                        h.b(string8, "data.getString(\"contentLocation\")");
                        // JSON keys map to model fields in constructor order, so paymentID becomes
                        // orderId, pdf becomes pdfUrl and contentLocation becomes location.
                        arrayList.add(new PaymentListModel(string, string2, string3, string4, string5, string6, string7, string8));
                        if (i == dataListLen - 1) break;
                        else i++;

                    } else {
                        h.i("dataList");
                        throw null;
                    }
                }
            }
            RecyclerView.Adapter adapter = this.payments.adapter;
            if (adapter != null) {
                adapter.e_3.b();
            } else {
                h.i("adapter");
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
