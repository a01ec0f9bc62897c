/*
 * Click handler shared by four controls of CreateWebAdActivity, where action picks the branch: 0
 * opens a payment order, 1 shows the hashtag dialog, 2 requests storage permissions, and 3 starts
 * the video picker. host is typed Object, but every branch casts it to CreateWebAdActivity, so it
 * must be one.
 */
package com.galmerix.vukasocial.ui.ads_and_promotion;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ids.ResourceIds;
import app.ads.promotion.PaymentUrlCallback;

import com.androidnetworking.common.ANRequest;

import java.util.UUID;

import util.view.ViewUtils;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Set once by onCreate: 0 for the next button, 1 for the tag field, 2 for the ad image, 3 for
     * the video placeholder.
     */
    public final int action;
    public final Object host;

    public ButtonClickListener(int action,  Object host){
        this.action=action;
        this.host=host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The ad is checked before it is paid for, not only after (submitAd).
                if (!CreateWebAdActivity.adIsComplete((CreateWebAdActivity) host)) {
                    return;
                }
                // Hidden so that a second tap cannot open another order.
                Button button = (Button) ((CreateWebAdActivity) host).findCachedView(ResourceIds.nextBtn);
                ViewUtils.hide(button);
                CreateWebAdActivity createWebAdActivity=(CreateWebAdActivity)host;

                StringBuilder orderID = new StringBuilder().append("AD").append(createWebAdActivity.session.getToken());

                String id_ = UUID.randomUUID().toString();
                String substring = id_.substring(0, 10);
                // The order id is "AD" + token + the first 10 characters of a random UUID. Token
                // "t9" and UUID "1b4e28ba-2fa1-..." give "ADt91b4e28ba-2", with the hyphen at
                // index 8 included.
                String orderIDString = orderID.append(substring).toString();

                final ANRequest.PostRequestBuilder getRequestBuilder = new ANRequest.PostRequestBuilder(createWebAdActivity.session.getBaseUrl() + "v2_paymentReq.py")
                        .addBodyParameter("token",createWebAdActivity.session.getToken())
                        .addBodyParameter("req",  "newPayment")
                        .addBodyParameter("orderID", orderIDString)

                        .addBodyParameter("custID", "CUS" + createWebAdActivity.session.getToken());

                TextView txtAmont = (TextView) createWebAdActivity.findCachedView(ResourceIds.txtAmont);
                getRequestBuilder.addBodyParameter("amount",txtAmont.getText().toString());
                // type is promotionType plus "00". Id "3" gives "300", and the empty promotionType
                // before a time is chosen gives just "00".
                getRequestBuilder.addBodyParameter("type",  createWebAdActivity.promotionType + "00");


                getRequestBuilder.build()
                        .getAsJSONObject(new PaymentUrlCallback(createWebAdActivity, orderIDString));
                return;
            case  1:
                CreateWebAdActivity.showTagsDialog((CreateWebAdActivity)host);
                return;
            case 2:
                CreateWebAdActivity.requestStoragePermissions((CreateWebAdActivity)host);
                return;
            case 3:

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES,new String[]{"video/*"});

                ((CreateWebAdActivity)host).startActivityForResult(intent, ((CreateWebAdActivity)host).videoPickRequestCode);
                return;
            default:
                // Any other action reaches throw null, which raises a NullPointerException.
                throw null;
        }
    }
}
