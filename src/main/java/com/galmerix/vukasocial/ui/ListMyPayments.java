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
        this.adapter = new PaymentListAdapter(arrayList);
        int listPaymentsId = ResourceIds.list_payments;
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
        b.d.a.b_2.g requestBuilder = new b.d.a.b_2.g<>(url);
        requestBuilder.a("token", this.pref.getToken());
        b.d.a.b_2 request = new b.d.a.b_2<>(requestBuilder);
        PaymentsResponseHandler paymentsResponseHandler = new PaymentsResponseHandler(this);
        request.g_3 = b.d.a.h.JSON_OBJECT;
        request.A = paymentsResponseHandler;
        b.d.f.a.b().a(request);
    }
}
