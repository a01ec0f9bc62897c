/*
 * Lets the user promote a piece of content: it shows the content's title, thumbnail and kind taken
 * from the intent extras, then collects a promotion time and place and starts a payment. onCreate
 * sends a getDetails request to promotedContent.py. The time and place fields open choice dialogs
 * over timeArray and placeArray and store the chosen ids in timeValue and placeValue. Once both
 * ids are set, requestAmount asks the server for the price. The next button posts a newPayment
 * order built from those ids and the txtAmont text, and requestPaymentStatus and
 * checkPaymentStatus later query that same kind of order.
 */
package com.galmerix.vukasocial.ui.ads_and_promotion;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.ids.ResourceIds;
import app.prefs.PrefsStore;
import app.ads.promotion.AmountResponseCallback;
import app.ads.promotion.CommonModel;
import app.ads.promotion.PaymentStatusCallback2;
import app.ads.promotion.PaymentUrlCallback2;
import app.ads.promotion.PromotionOptionsCallback;

import com.galmerix.vukasocial.R;
import com.galmerix.vukasocial.utils.AppBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import androidx.appcompat.app.AlertDialog;
import util.view.ViewUtils;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.internal.ANRequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public final class PromoteContentActivity extends AppBaseActivity {
    /**
     * Place options here and time options on the next field; both lists are created empty in
     * onCreate, and each CommonModel's title is shown in a dialog while its id is sent to the
     * server.
     */
    public ArrayList<CommonModel> placeArray;
    public ArrayList<CommonModel> timeArray;
    /**
     * The COMMUNITY extra, or an empty string when it is absent; the getDetails request sends an
     * empty value as public.
     */
    public String community;
    /**
     * The PAGE_TYPE and PAGE_URL extras; onCreate turns a missing extra into an empty string, so
     * later equals and contains calls never see null.
     */
    public String pageTypeValue;
    public String pageURL;
    /** pageTypeValue and pageURL under the names PaymentStatusCallback2 reads. */
    public String pageType;
    public String pageUrl;
    /**
     * Id of the chosen place, null until one is picked in the place dialog; requestAmount runs
     * only when both this and timeValue are set.
     */
    public String placeValue;
    public boolean[] checkedItems;
    public PrefsStore pref;
    /**
     * Id of the chosen time, null until one is picked; it comes first in both the order id and the
     * type sent with payment requests.
     */
    public String timeValue;
    public HashMap _$_findViewCache;

    /**
     * Posts a getAmount request to promotedContent.py whose id joins the time and place ids with a
     * semicolon. For example, time 7 and place 3 give 7;3. The JSON reply goes to
     * AmountResponseCallback for this activity.
     */
    public static final void requestAmount(PromoteContentActivity activity) {
        PrefsStore prefsStore = activity.pref;
        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(prefsStore.getBaseUrl() + "promotedContent.py");
        requestBuilder.addBodyParameter("token", activity.pref.getToken());
        requestBuilder.addBodyParameter("req", "getAmount");
        ANRequest apiRequest = requestBuilder.addBodyParameter("id", activity.timeValue + ";" + activity.placeValue).build();
        AmountResponseCallback amountResponseCallback = new AmountResponseCallback(activity);
        // The response type and listener are set on the request before it is queued, so the reply
        // is parsed as a JSON object and delivered to the callback.
        apiRequest.mResponseType = ResponseType.JSON_OBJECT;
        apiRequest.mJSONObjectRequestListener = amountResponseCallback;
        ANRequestQueue.getInstance().addRequest(apiRequest);
    }

    /**
     * Posts a getStatus request to v2_paymentReq.py with the same fields newPayment sends for an
     * order. The amount is read from txtAmont at call time, and type is the time and place ids
     * joined with no separator, so 7 and 3 give 73, not the 7;3 of getAmount. The reply goes to
     * PaymentStatusCallback2 along with the order id.
     */
    public static final void requestPaymentStatus(PromoteContentActivity activity, String orderID) {
        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(activity.pref.getBaseUrl() + "v2_paymentReq.py");
        requestBuilder.addBodyParameter("token", activity.pref.getToken());
        requestBuilder.addBodyParameter("req", "getStatus");
        requestBuilder.addBodyParameter("orderID", orderID);
        requestBuilder.addBodyParameter("custID", "CUS" + activity.pref.getToken());
        requestBuilder.addBodyParameter("amount", ((TextView) activity._$_findCachedViewById(ResourceIds.txtAmont)).getText().toString());
        ANRequest apiRequest = requestBuilder.addBodyParameter("type", activity.timeValue + activity.placeValue).build();
        PaymentStatusCallback2 paymentStatusCallback = new PaymentStatusCallback2(activity, orderID);
        apiRequest.mResponseType = ResponseType.JSON_OBJECT;
        apiRequest.mJSONObjectRequestListener = paymentStatusCallback;
        ANRequestQueue.getInstance().addRequest(apiRequest);
    }

    /**
     * Returns the live list, not a copy, so the dialogs see whatever the list holds at the moment
     * they are opened.
     */
    public final ArrayList<CommonModel> getPlaceItems() {
        ArrayList<CommonModel> arrayList = this.placeArray;
        return arrayList;
    }

    public final ArrayList<CommonModel> getTimeItems() {
        ArrayList<CommonModel> arrayList = this.timeArray;
        return arrayList;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both lists exist before any dialog or callback reads them; while a list is empty, its
        // choice dialog has no items.
        timeArray = new ArrayList<CommonModel>();
        placeArray = new ArrayList<CommonModel>();
        setContentView(R.layout.activity_promote_content);
        // pref supplies the base URL, the token and the currency symbol for every request and view
        // set up below, so it is created first.
        pref = new PrefsStore(this);
        String value = getIntent().getStringExtra("PAGE_URL");
        if (value == null) {
            value = "";
        }
        pageURL = value;
        // The same value is kept under both field names.
        pageUrl = value;

        String pageType = getIntent().getStringExtra("PAGE_TYPE");
        if (pageType == null) {
            pageType = "";
        }
        this.pageTypeValue = pageType;
        this.pageType = pageType;
        // Only an exact "page" type gets a dialog of R.array.adplaces entries with nothing
        // preselected. Choosing index 1 hands pageURL to CreateWebAdActivity as the URL extra and
        // closes this screen; any other choice just dismisses the dialog and stays here.
        if (pageType.equals("page")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setSingleChoiceItems(R.array.adplaces, -1, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int index) {
                    if (index == 1) {
                        Intent intent = new Intent(PromoteContentActivity.this, CreateWebAdActivity.class);
                        intent.putExtra("URL", pageURL);
                        PromoteContentActivity.this.startActivity(intent);
                        // Finishing takes this screen off the back stack, so going back from the
                        // web ad screen skips it.
                        PromoteContentActivity.this.finish();
                        return;
                    }
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        String postTitle = getIntent().getStringExtra("PAGE_TITLE");
        if (postTitle == null) {
            postTitle = "";
        }
        String community = getIntent().getStringExtra("COMMUNITY");
        if (community == null) {
            community = "";
        }
        this.community = community;

        String thumbURL = getIntent().getStringExtra("THUMB");
        if (thumbURL == null) {
            thumbURL = "";
        }
        // Asks promotedContent.py for the promotion details once per creation. The type "page" is
        // sent as content and other types are sent unchanged, so PAGE_TYPE page with no COMMUNITY
        // sends type content and community public. PromotionOptionsCallback receives the JSON
        // reply.
        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(pref.getBaseUrl() + "promotedContent.py");
        requestBuilder.addBodyParameter("token", pref.getToken());
        requestBuilder.addBodyParameter("req", "getDetails");
        String requestType = this.pageTypeValue;
        if ("page".equals(requestType)) {
            requestType = "content";
        }
        requestBuilder.addBodyParameter("type", requestType);
        String requestCommunity = this.community;
        if ("".equals(requestCommunity)) {
            requestCommunity = "public";
        }
        ANRequest apiRequest = requestBuilder.addBodyParameter("community", requestCommunity).build();
        PromotionOptionsCallback promotionOptionsCallback = new PromotionOptionsCallback(this);
        apiRequest.mResponseType = ResponseType.JSON_OBJECT;
        apiRequest.mJSONObjectRequestListener = promotionOptionsCallback;
        ANRequestQueue.getInstance().addRequest(apiRequest);
        // The THUMB extra is treated as a path under the base URL, and the image is center-cropped
        // into postThumb.
        RequestBuilder thumbRequest = (RequestBuilder) Glide.with(this).load(pref.getBaseUrl() + thumbURL).transform(new CenterCrop());
        thumbRequest.into((ImageView) _$_findCachedViewById(ResourceIds.postThumb));
        TextView textView = (TextView) _$_findCachedViewById(ResourceIds.postTitle);
        textView.setText(postTitle);

        String pageTypeLabel;
        // The label comes from the first of audio, content, video or image found in pageURL,
        // checked in that order, so a URL containing both video and content shows Web page. When
        // none is found, the raw page type is shown.
        if (pageURL.contains("audio")) {
            TextView pageTypeView = (TextView) _$_findCachedViewById(ResourceIds.pageType);
            pageTypeLabel = "Audio";
            pageTypeView.setText(pageTypeLabel);
        } else if (pageURL.contains("content")) {
            TextView pageTypeView = (TextView) _$_findCachedViewById(ResourceIds.pageType);
            pageTypeLabel = "Web page";
            pageTypeView.setText(pageTypeLabel);
        } else if (pageURL.contains("video")) {
            TextView pageTypeView = (TextView) _$_findCachedViewById(ResourceIds.pageType);
            pageTypeLabel = "Video";
            pageTypeView.setText(pageTypeLabel);
        } else if (pageURL.contains("image")) {
            TextView pageTypeView = (TextView) _$_findCachedViewById(ResourceIds.pageType);
            pageTypeLabel = "Image";
            pageTypeView.setText(pageTypeLabel);
        } else {
            TextView pageTypeView = (TextView) _$_findCachedViewById(ResourceIds.pageType);
            pageTypeView.setText(pageTypeValue);
        }

        final Button button = (Button) _$_findCachedViewById(ResourceIds.nextBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Hiding the button stops another tap from starting a second order while this one
                // is pending; nothing in this listener shows the button again.
                Button nextButton = (Button) _$_findCachedViewById(ResourceIds.nextBtn);
                ViewUtils.hide(nextButton);
                // Order id: time, place, token and the first 10 characters of a random UUID
                String uuid = UUID.randomUUID().toString();
                // For example, time 7, place 3 and token abc give 73abc followed by ten UUID
                // characters, the ninth of which is a hyphen.
                String orderRefID = timeValue + placeValue + pref.getToken() + uuid.substring(0, 10);
                ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(pref.getBaseUrl() + "v2_paymentReq.py");
                requestBuilder.addBodyParameter("token", pref.getToken());
                requestBuilder.addBodyParameter("req", "newPayment");
                requestBuilder.addBodyParameter("orderID", orderRefID);
                requestBuilder.addBodyParameter("custID", "CUS" + pref.getToken());
                // The amount is whatever txtAmont displays at the moment of the tap; it is not
                // computed here.
                requestBuilder.addBodyParameter("amount", ((TextView) _$_findCachedViewById(ResourceIds.txtAmont)).getText().toString());
                ANRequest apiRequest = requestBuilder.addBodyParameter("type", timeValue + placeValue).build();
                // The callback is given the same order id that was sent in the request body.
                PaymentUrlCallback2 paymentUrlCallback = new PaymentUrlCallback2(PromoteContentActivity.this, orderRefID);
                apiRequest.mResponseType = ResponseType.JSON_OBJECT;
                apiRequest.mJSONObjectRequestListener = paymentUrlCallback;
                ANRequestQueue.getInstance().addRequest(apiRequest);
            }
        });

        TextView textView7 = (TextView) _$_findCachedViewById(ResourceIds.txtSymbol);
        // The currency symbol comes from preferences.
        textView7.setText(pref.getCurrencySymbol());
        ((AppCompatEditText) _$_findCachedViewById(ResourceIds.etTime)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Titles are rebuilt from the current time list on every tap, so a title's
                // position in the dialog is also its index in getTimeItems.
                final String[] titles = new String[getTimeItems().size()];
                int size = getTimeItems().size();
                for (int i = 0; i < size; i++) {
                    titles[i] = getTimeItems().get(i).title;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(PromoteContentActivity.this);
                builder.setTitle("Select ad promotion time");
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int index) {
                        // OK requests the amount again whenever both ids are set, even if nothing
                        // new was picked; with only a time chosen, it sends nothing.
                        if (timeValue != null && placeValue != null) {
                            PromoteContentActivity.requestAmount(PromoteContentActivity.this);
                        }
                        dialog.cancel();
                    }
                };
                builder.setPositiveButton("OK", okListener);
                builder.setSingleChoiceItems(titles, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int index) {
                        ((AppCompatEditText) _$_findCachedViewById(ResourceIds.etTime)).setText(titles[index]);
                        // Picking stores the id and closes the dialog, then fetches the amount at
                        // once if a place was already chosen, so whichever of the two is picked
                        // last triggers the request.
                        timeValue = getTimeItems().get(index).id;
                        dialog.dismiss();
                        if (timeValue != null && placeValue != null) {
                            PromoteContentActivity.requestAmount(PromoteContentActivity.this);
                        }
                    }
                });
                builder.show();
            }
        });
        ((AppCompatEditText) _$_findCachedViewById(ResourceIds.etPlace)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same flow as the time field, over the place list and placeValue.
                final String[] titles = new String[getPlaceItems().size()];
                int size = getPlaceItems().size();
                for (int i = 0; i < size; i++) {
                    titles[i] = getPlaceItems().get(i).title;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(PromoteContentActivity.this);
                builder.setTitle("Select where to place ad ");
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (timeValue != null && placeValue != null) {
                            PromoteContentActivity.requestAmount(PromoteContentActivity.this);
                        }
                        dialog.cancel();
                    }
                };
                builder.setPositiveButton("OK", okListener);
                builder.setSingleChoiceItems(titles, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int index) {
                        ((AppCompatEditText) _$_findCachedViewById(ResourceIds.etPlace)).setText(titles[index]);
                        placeValue = getPlaceItems().get(index).id;
                        dialog.dismiss();
                        if (timeValue != null && placeValue != null) {
                            PromoteContentActivity.requestAmount(PromoteContentActivity.this);
                        }
                    }
                });
                builder.show();
            }
        });
    }

    // Looks a view up once by id and keeps it for later calls
    public View _$_findCachedViewById(final int id) {
        // The cache map is created lazily; a null lookup is stored, but it is retried on the next
        // call because get then returns null.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    /** _$_findCachedViewById under the name the payment callbacks use. */
    public View findCachedView(int id) {
        return _$_findCachedViewById(id);
    }

    /** How long to wait before asking the billing service again about an unfinished payment. */
    public static final long PAYMENT_CHECK_DELAY_MS = 3000;

    /**
     * Asks again for the payment's status (requestPaymentStatus), after PAYMENT_CHECK_DELAY_MS
     * rather than at once, and no more once this screen is gone: the order stays unpaid until
     * the user pays on the payment page, which may take minutes.
     */
    public static final void checkPaymentStatus(final PromoteContentActivity activity, final String orderID) {
        // The delayed task is posted to the main thread's looper and holds the activity until it
        // fires; each call schedules a single status request and does not repeat it.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check is made when the delay ends, not when the task is scheduled, because
                // the screen may close during the wait.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    requestPaymentStatus(activity, orderID);
                }
            }
        }, PAYMENT_CHECK_DELAY_MS);
    }
}

