package app.event.create;

import android.widget.Button;

import app.ids.ResourceIds;

import b.d.e.j;

import com.galmerix.vukasocial.ui.market.events.EventOpenActivity;

import java.util.ArrayList;

import t.w.u_2;

public final class InterestSubmitCallback implements j {
    public final EventOpenActivity activity;

    @Override
    public void b(String response) {
        u_2.c1(this.activity, "Sucess");

        ArrayList<InterestedUser> people = this.activity.peopleList;
        // Cleared first because InterestDetailsCallback appends to this list rather than replacing
        // it.
        people.clear();

        // Request the updated list of interested users
        b.d.a.b_2.i builder = new b.d.a.b_2.i<>(this.activity.pref.getBaseUrl() + "v2_listMarketItem.py");
        String token = this.activity.pref.getToken();
        builder.i.put("token", token);
        String url = this.activity.url;
        builder.i.put("url", url);
        String fidelity = this.activity.pref.getFidelity();
        builder.i.put("fidelity", fidelity);
        b.d.a.b_2 request = b.c.a.a.a.F(builder.i, "type", "event", builder);
        InterestDetailsCallback listener = new InterestDetailsCallback(this.activity);
        // The reply is handled as a JSON object by a new InterestDetailsCallback on the same
        // activity.
        request.g_3 = b.d.a.h.JSON_OBJECT;
        request.A = listener;
        b.d.f.a.b().a(request);
    }

    @Override
    public void a(b.d.c.a anError) {
        Button showIntrestBtn = (Button) (activity.findCachedView(ResourceIds.showIntrestBtn));
        // This is the same Y0 call that InterestDetailsCallback makes when isInterested is false.
        u_2.Y0(showIntrestBtn);
    }

    public InterestSubmitCallback(EventOpenActivity activity) {

        this.activity = activity;
    }

}
