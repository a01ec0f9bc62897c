/*
 * Follows a web ad from the home menu to the server: choosing promotion and time, adding a picture
 * through the picker and cropper, paying, and the upload after payment. It uses helpers from
 * PromotionTestSupport (next, choose, text, waitForStart, passTime) and the server state, which
 * keeps the user's posts, orders and ads. Picker and cropper results are fed back by hand with
 * ShadowActivity.receiveResult, as Robolectric runs no activity started for a result.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.PaymentActivity;
import com.galmerix.vukasocial.ui.ads_and_promotion.AdsSwitchActivity;
import com.galmerix.vukasocial.ui.ads_and_promotion.CreateWebAdActivity;
import com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.PromotionRecords;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class WebAdTest extends PromotionTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWebAdIsCheckedPaidForAndUploaded() throws Exception {
        User user = signedIn("1");
        // The URL of a page post by this user; the uploaded ad must link to it.
        String shop = server.state().addPost(user, "1", "page", "My shop page").url;
        // Storage permissions are granted up front so picking the image does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_ads);
        AdsSwitchActivity ads = next(main, AdsSwitchActivity.class);
        ads.findViewById(R.id.createAd).performClick();
        CreateWebAdActivity ad = next(ads, CreateWebAdActivity.class);
        // Waits until the promotion options and the three time options have loaded from the server
        // before choosing.
        waitFor(() -> ad.promotionItems != null && ad.getTimeArray().size() == 3);
        choose(ad, R.id.spinner, 1);
        choose(ad, R.id.etTime, 0);
        waitFor(() -> ad.findViewById(R.id.nextBtn).getVisibility() == View.VISIBLE);
        // With promotion item 1 and time option 0 the screen shows 20, which the order must later
        // carry.
        assertEquals("20", text(ad, R.id.txtAmont));
        ad.findViewById(R.id.nextBtn).performClick();
        assertTrue(server.state().orders().isEmpty()); // no image yet: nothing to pay for

        File picture = new File(ad.getCacheDir(), "shop.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 bitmap is enough for the picker and cropper; its pixels do not matter.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(picture.toPath(), png.toByteArray());
        ad.findViewById(R.id.imageViewAd).performClick();
        ShadowActivity shadow = shadowOf(ad);
        // Answers the picker request started by the tap with RESULT_OK and the file URI; the
        // screen then starts the crop request read on the next line.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Runs the cropper on the crop intent and hands its own result code and intent back to the
        // ad screen, as if the crop had been accepted.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // getNextStartedActivity returns starts oldest first, so draining here leaves only starts
        // made after this point in the queue.
        while (shadow.getNextStartedActivity() != null) {
            // the picker and the cropper, answered above
        }
        ((EditText) ad.findViewById(R.id.editTextAd)).setText("Big sale on all our shoes this weekend");
        // Language and locations are filled in by the screen itself; the upload is checked against
        // these values.
        waitFor(() -> !text(ad, R.id.ettext_language).isEmpty() && !text(ad, R.id.ettext_locations).isEmpty());

        ad.findViewById(R.id.nextBtn).performClick();
        waitForStart(ad);
        PaymentActivity page = next(ad, PaymentActivity.class);
        // Tapping Next with a picture must have created one order for the amount shown.
        PromotionRecords.Order order = server.state().orders().get(0);
        assertEquals("20", order.amount);
        // The order is marked paid on the server only; the app learns of it by checking after a
        // delay.
        server.state().markPaid(order.orderID);
        waitFor(() -> {
            // Each poll moves time forward by the screen's payment check delay so the delayed
            // check runs, until the server holds an ad.
            passTime(PromoteContentActivity.PAYMENT_CHECK_DELAY_MS);
            return !server.state().ads().isEmpty();
        });
        PromotionRecords.Ad uploaded = server.state().ads().get(0);
        assertEquals("Big sale on all our shoes this weekend", uploaded.text);
        assertEquals("English", uploaded.language);
        // The location is compared with whatever the screen filled in, not with a fixed value.
        assertEquals(text(ad, R.id.ettext_locations), uploaded.location);
        assertEquals(shop, uploaded.href);
        assertTrue(uploaded.post.isAd);
        assertTrue(uploaded.image.endsWith(".png"));
        // Once the ad is uploaded, the payment page must have closed itself.
        assertTrue(page.isFinishing());
    }
}
