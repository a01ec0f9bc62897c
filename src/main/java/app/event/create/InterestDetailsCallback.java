/*
 * Handles the JSON response describing who is interested in a market event and updates the
 * EventOpenActivity screen from it. onResponse reads the first entry of the item array, shows or
 * hides the interest button, fills in the interested count, appends each listed user to the
 * activity's people list and attaches an InterestedUserAdapter to the user RecyclerView. Two
 * ViewClickListener instances are then wired up. Type 0 on the interest button submits interest
 * through EventOpenActivity.submitInterest, and type 1 on the view-all button expands or collapses
 * the list. InterestSubmitCallback creates this callback again after each successful submission.
 */
package app.event.create;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.error.ANError;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.ui.market.events.EventOpenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import util.view.ViewUtils;

public final class InterestDetailsCallback implements JSONObjectRequestListener {
    public final EventOpenActivity activity;

    @Override
    public void onResponse(JSONObject json) {
        try {
            if (json != null) {
                // Only the first element of item is read; an empty array makes getJSONObject(0)
                // throw, which the catch below absorbs before any view changes.
                JSONArray list = json.getJSONArray("item");
                JSONObject item = list.getJSONObject(0);
                // The isInterested flag is kept on the activity's isLoading field; true hides the
                // interest button so it cannot be pressed again, and false shows it.
                activity.isLoading = item.getBoolean("isInterested");
                if (activity.isLoading) {
                    Button showIntrestBtn = (Button) (activity.findCachedView(ResourceIds.showIntrestBtn));
                    ViewUtils.hide(showIntrestBtn);
                } else {
                    Button showIntrestBtn = (Button) (activity.findCachedView(ResourceIds.showIntrestBtn));
                    ViewUtils.show(showIntrestBtn);
                }
                Button showIntrestBtn = (Button) (activity.findCachedView(ResourceIds.showIntrestBtn));
                showIntrestBtn.setOnClickListener((View.OnClickListener) (new ViewClickListener(0, this)));

                TextView popleVistList = (TextView) (activity.findCachedView(ResourceIds.popleVistList));
                // The count string is passed as the single format argument of the
                // peopleshownintrest resource.
                Object[] args = new Object[]{item.getString("interestedCount")};
                popleVistList.setText((CharSequence) activity.getString(R.string.peopleshownintrest, args));

                JSONArray memberList = item.getJSONArray("interestedList");

                // Users are appended to whatever getPeopleList already holds; this method never
                // clears that list.
                int length = memberList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject d = memberList.getJSONObject(i);
                    ArrayList<InterestedUser> people = activity.getPeopleList();
                    String userID = d.getString("userID");
                    String name = d.getString("name");
                    // The avatar field is appended to the preference base URL, so it is read as a
                    // path relative to that URL; phone and type are stored as empty strings.
                    String avatar = activity.getPref().getBaseUrl() + d.getString("avatar");
                    people.add(new InterestedUser(userID, name, "", avatar, ""));
                }

                RecyclerView intrestedUserList = (RecyclerView) (activity.findCachedView(ResourceIds.intrestedUserList));
                ArrayList<InterestedUser> users = activity.getPeopleList();
                // A new adapter is created on every response, and it is given the activity's list
                // itself rather than a copy.
                intrestedUserList.setAdapter(new InterestedUserAdapter(users));
                // With no entries the "view all" button is hidden, otherwise the list starts collapsed
                View hiddenView;
                if (activity.getPeopleList().size() == 0) {
                    hiddenView = (TextView) (activity.findCachedView(ResourceIds.viewAllActionButtton));
                } else {
                    TextView viewAllActionButtton = (TextView) (activity.findCachedView(ResourceIds.viewAllActionButtton));
                    ViewUtils.show(viewAllActionButtton);
                    hiddenView = (RecyclerView) (activity.findCachedView(ResourceIds.intrestedUserList));
                }
                ViewUtils.hide(hiddenView);
                TextView viewAllActionButtton = (TextView) (activity.findCachedView(ResourceIds.viewAllActionButtton));
                // Type 1 toggles the list, so after the collapsed start the first click shows it.
                viewAllActionButtton.setOnClickListener((View.OnClickListener) (new ViewClickListener(1, this)));
            }
        } catch (Exception e) {
            // A malformed response leaves the screen unchanged
        }

    }

    /**
     * Request failures are ignored, and the screen keeps whatever state it had.
     */
    @Override
    public void onError(ANError anError) {

    }

    /**
     * Inner click listener whose type selects the action; the callback is held as Object and cast
     * back to InterestDetailsCallback to reach the activity.
     */
    private final class ViewClickListener implements View.OnClickListener {

        private final int type;
        private final Object callback;

        @Override
        public final void onClick(View view) {
            switch (this.type) {
                case 0:
                    EventOpenActivity.submitInterest(((InterestDetailsCallback) this.callback).activity);
                    return;
                case 1:
                    EventOpenActivity owner = ((InterestDetailsCallback) this.callback).activity;
                    RecyclerView userList = (RecyclerView) owner.findCachedView(ResourceIds.intrestedUserList);
                    TextView viewAllButton;
                    int textId;
                    // Visibility 0 is View.VISIBLE. A visible list is hidden and the button
                    // switches to the viewall text; otherwise the list is shown and the button
                    // reads close.
                    if (userList.getVisibility() == 0) {
                        RecyclerView shownList = (RecyclerView) owner.findCachedView(ResourceIds.intrestedUserList);
                        ViewUtils.hide(shownList);
                        viewAllButton = (TextView) owner.findCachedView(ResourceIds.viewAllActionButtton);
                        textId = R.string.viewall;
                    } else {
                        RecyclerView hiddenList = (RecyclerView) owner.findCachedView(ResourceIds.intrestedUserList);
                        ViewUtils.show(hiddenList);
                        viewAllButton = (TextView) owner.findCachedView(ResourceIds.viewAllActionButtton);
                        textId = R.string.close;
                    }

                    viewAllButton.setText((CharSequence) owner.getString(textId));
                    return;
                default:
                    // Only types 0 and 1 are constructed here; any other value throws a
                    // NullPointerException.
                    throw null;
            }
        }

        ViewClickListener(int type, Object callback) {
            this.type = type;
            this.callback = callback;
        }
    }

    public InterestDetailsCallback(EventOpenActivity activity) {
        this.activity = activity;
    }

}
