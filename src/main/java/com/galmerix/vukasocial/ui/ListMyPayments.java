/*
 * Lists the user's payments: onCreate binds a PaymentListAdapter over dataList and queues a GET
 * for invoice details carrying the stored token, and the JSON object reply goes to
 * PaymentsResponseHandler.
 */
package com.galmerix.vukasocial.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.social.PaymentListModel;
import app.social.PaymentsResponseHandler;
import app.comments.model.PaymentListAdapter;

import com.galmerix.vukasocial.R;

import java.util.ArrayList;
import java.util.HashMap;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;

public final class ListMyPayments extends AppCompatActivity {
    public PrefsStore pref;
    public ArrayList<PaymentListModel> dataList;
    public PaymentListAdapter adapter;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list_my_payments);
        this.pref = new PrefsStore(this);
        ArrayList<PaymentListModel> arrayList = new ArrayList<>();
        this.dataList = arrayList;
        // The adapter and the field share one list instance.
        this.adapter = new PaymentListAdapter(arrayList);
        int listPaymentsId = ResourceIds.list_payments;
        // Same id-keyed view cache the other screens keep in findCachedView, written inline: the
        // first lookup stores the view and later lookups reuse it.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(listPaymentsId));
        if (view == null) {
            view = findViewById(listPaymentsId);
            this.viewCache.put(Integer.valueOf(listPaymentsId), view);
        }
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setAdapter(this.adapter);
        String url = this.pref.getBaseUrl() + "getInvoiceDetails.py";
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(url);
        // The token is sent as a URL query parameter.
        requestBuilder.addQueryParameter("token", this.pref.getToken());
        ANRequest request = new ANRequest<>(requestBuilder);
        PaymentsResponseHandler paymentsResponseHandler = new PaymentsResponseHandler(this);
        // Set before queueing so the reply is parsed as a JSON object and passed to the handler
        // built with this activity.
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = paymentsResponseHandler;
        ANRequestQueue.getInstance().addRequest(request);
    }
}
