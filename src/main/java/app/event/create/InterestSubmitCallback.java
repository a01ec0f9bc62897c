/*
 * Handles the server reply to an interest submission from EventOpenActivity. On success it shows a
 * message, empties the activity's people list and posts a request for the event's current data.
 * The JSON answer to that request goes to a new InterestDetailsCallback, which rebuilds the
 * interested-user list. On failure the interest button is made visible again.
 */
package app.event.create;

import android.widget.Button;

import app.ids.ResourceIds;

import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.internal.ANRequestQueue;

import com.galmerix.vukasocial.ui.market.events.EventOpenActivity;

import java.util.ArrayList;

import util.view.ViewUtils;

public final class InterestSubmitCallback implements StringRequestListener {
    public final EventOpenActivity activity;

    @Override
    public void onResponse(String response) {
        ViewUtils.showMessage(this.activity, "Sucess");

        ArrayList<InterestedUser> people = this.activity.peopleList;
        // InterestDetailsCallback appends to the people list without clearing it, so the list is
        // emptied here before the refetch.
        people.clear();

        // Request the updated list of interested users
        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(this.activity.pref.getBaseUrl() + "v2_listMarketItem.py");
        String token = this.activity.pref.getToken();
        builder.addBodyParameter("token", token);
        String url = this.activity.url;
        builder.addBodyParameter("url", url);
        String fidelity = this.activity.pref.getFidelity();
        builder.addBodyParameter("fidelity", fidelity);
        builder.addBodyParameter("type", "event"); ANRequest request = new ANRequest<>(builder);
        InterestDetailsCallback listener = new InterestDetailsCallback(this.activity);
        // Setting the JSON_OBJECT response type together with the JSON object listener field
        // routes the parsed reply to InterestDetailsCallback.onResponse once the queue runs the
        // request.
        request.mResponseType = ResponseType.JSON_OBJECT;
        request.mJSONObjectRequestListener = listener;
        ANRequestQueue.getInstance().addRequest(request);
    }

    @Override
    public void onError(ANError anError) {
        Button showIntrestBtn = (Button) (activity.findCachedView(ResourceIds.showIntrestBtn));
        ViewUtils.show(showIntrestBtn);
    }

    public InterestSubmitCallback(EventOpenActivity activity) {

        this.activity = activity;
    }

}
