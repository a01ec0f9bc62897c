/*
 * Walks the promotion flow from the main menu's Ads entry: pick a post, choose a duration and a
 * place, go to PaymentActivity, then let PromoteContentActivity poll the order's status until the
 * stub reports it paid, failed or still unpaid. The My Ads and My Payments lists are covered too.
 * quote seeds one image post and one market item, takes the first choice in both pickers and
 * expects an amount of "50"; pay follows from there. checkPayment advances the main looper's clock
 * by the poll delay, round after round, until the stub's statusChecks counter rises, so a test
 * waits for exactly one more status check and no wall-clock time.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerix.vukasocial.ui.ListAllPostForPromotion;
import com.galmerix.vukasocial.ui.ListMyPayments;
import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.PaymentActivity;
import com.galmerix.vukasocial.ui.ads_and_promotion.AdsSwitchActivity;
import com.galmerix.vukasocial.ui.ads_and_promotion.MyAdsList;
import com.galmerix.vukasocial.ui.ads_and_promotion.PromoteContentActivity;

import app.social.CommunityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import stubserver.PromotionRecords;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest extends PromotionTestSupport {
    /**
     * Address under which the user's promoted post is expected to be recorded.
     */
    private static final String POST = "./images/image/1/";

    /** From the Ads menu to the quoted promotion of the user's post, and on to the payment page. */
    private PromoteContentActivity quote(User user) {
        // Two items are seeded, a post and a market item, so the promotion list must show two
        // rows, the post first.
        server.state().addPost(user, "1", "image", "Beach day").thumbnail = "images/1/beach.jpg";
        server.state().addMarketItem(user, "marketoffers", "1").title = "Old bicycle";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_ads);
        AdsSwitchActivity ads = next(main, AdsSwitchActivity.class);
        ads.findViewById(R.id.quryPromotion).performClick();
        ListAllPostForPromotion posts = next(ads, ListAllPostForPromotion.class);
        RecyclerView list = posts.findViewById(R.id.listAllPost);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View row = laidOut(list).getChildAt(0);
        assertEquals("Beach day", text(row, R.id.adText));
        assertEquals("Old bicycle", text(list.getChildAt(1), R.id.adText));
        row.findViewById(R.id.promoteBtn).performClick();
        PromoteContentActivity promote = next(posts, PromoteContentActivity.class);
        // The duration choices arrive asynchronously; three are expected.
        waitFor(() -> promote.getTimeItems().size() == 3);
        assertEquals(1, promote.getPlaceItems().size()); // a post outside a community: the home feed
        // The first duration and the first place are chosen; later tests expect them recorded as
        // "1 week" and "Home feed".
        choose(promote, R.id.etTime, 0);
        choose(promote, R.id.etPlace, 0);
        waitFor(() -> promote.findViewById(R.id.nextBtn).getVisibility() == View.VISIBLE);
        assertEquals("50", text(promote, R.id.txtAmont));
        return promote;
    }

    private PaymentActivity pay(PromoteContentActivity promote) {
        promote.findViewById(R.id.nextBtn).performClick();
        // The payment screen is started after the click returns, so the test waits for a started
        // intent before reading it.
        waitForStart(promote);
        return next(promote, PaymentActivity.class);
    }

    /** Lets the screen ask for the order's status once more. */
    private void checkPayment(PromotionRecords.Order order) {
        // The count is taken before time passes, so only a check made after this call satisfies
        // the wait.
        int before = order.statusChecks;
        waitFor(() -> {
            passTime(PromoteContentActivity.PAYMENT_CHECK_DELAY_MS);
            return order.statusChecks > before;
        });
    }

    @Test
    public void aPostIsPromotedOnceItsPaymentIsReportedPaid() {
        User user = signedIn("1");
        PromoteContentActivity promote = quote(user);
        PaymentActivity page = pay(promote);
        PromotionRecords.Order order = server.state().orders().get(0);
        // The payment page's address must carry the order's ID as a query parameter.
        assertTrue(page.url.contains("paymentPage.py?orderID="));

        // Once the order is marked paid, the next status check raises a dialog; confirming it
        // finishes both screens and registers the promotion.
        server.state().markPaid(order.orderID);
        checkPayment(order);
        answerDialog();
        assertTrue(page.isFinishing());
        assertTrue(server.state().isPromoted(POST));
        assertTrue(server.state().postByUrl(POST).promoted);
        assertTrue(promote.isFinishing());
        assertEquals("Home feed", server.state().promotions().get(0).location);
        assertEquals("1 week", server.state().promotions().get(0).duration);
    }

    @Test
    public void anUnpaidOrderIsNeverRegisteredAndItsAmountIsTheServers() {
        User user = signedIn("1");
        PromoteContentActivity promote = quote(user);
        ((TextView) promote.findViewById(R.id.txtAmont)).setText("1");
        PaymentActivity page = pay(promote);
        PromotionRecords.Order order = server.state().orders().get(0);
        assertEquals("50", order.amount);
        // While a payment is open the next button is hidden, which prevents a second order.
        assertEquals(View.GONE, promote.findViewById(R.id.nextBtn).getVisibility());

        // Checks go on after leaving the payment page: two more are counted and still nothing is
        // registered and the order stays UNPAID.
        checkPayment(order);
        page.onBackPressed();
        checkPayment(order);
        checkPayment(order);
        assertTrue(page.isFinishing());
        assertTrue(server.state().promotions().isEmpty());
        assertFalse(server.state().isPromoted(POST));
        assertEquals(PromotionRecords.UNPAID, order.status);
    }

    @Test
    public void aFailedPaymentRegistersNothingAndOffersToPayAgain() {
        User user = signedIn("1");
        PromoteContentActivity promote = quote(user);
        pay(promote);
        PromotionRecords.Order order = server.state().orders().get(0);
        // A failed payment shows a dialog; after it the next button is visible again and no
        // promotion exists.
        server.state().markPaymentFailed(order.orderID);
        checkPayment(order);
        answerDialog();
        assertEquals(View.VISIBLE, promote.findViewById(R.id.nextBtn).getVisibility());
        assertTrue(server.state().promotions().isEmpty());
    }

    private AdsSwitchActivity adsMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_ads);
        return next(main, AdsSwitchActivity.class);
    }

    @Test
    public void myAdsListTheUsersAdsOnly() {
        User user = signedIn("1");
        server.state().addPost(user, "1", "image", "Beach day");
        // Only the second post is marked as an ad, so My Ads must list just that one.
        server.state().addPost(user, "1", "image", "Sale today").isAd = true;
        AdsSwitchActivity ads = adsMenu();
        ads.findViewById(R.id.listMyads).performClick();
        MyAdsList myAds = next(ads, MyAdsList.class);
        CommunityFragment list = (CommunityFragment) myAds.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
        waitFor(() -> list.contentDataList != null && !list.contentDataList.isEmpty());
        assertEquals(1, list.contentDataList.size());
        assertEquals("Sale today", list.contentDataList.get(0).description);
        assertEquals(myAds.getString(R.string.my_ads), myAds.getSupportActionBar().getTitle().toString());

        // The owner deletes the ad from its row; the server finds it by its address.
        laidOut(list.recyclerView).getChildAt(0).findViewById(R.id.moreOptionsBtn).performClick();
        // Confirms the deletion dialog; the list empties and only the non-ad post remains on the
        // server.
        answerDialog();
        waitFor(list.contentDataList::isEmpty);
        assertEquals("Beach day", server.state().posts().get(0).description);
        assertEquals(1, server.state().posts().size());
    }

    @Test
    public void myPaymentsListThePaidOrdersAndDownloadTheirInvoices() {
        User user = signedIn("1");
        // One paid and registered order and one unpaid order; only the paid one may be listed.
        PromotionRecords.Order paid = server.state().newOrder(user, "71paid", "promotion", "71", "50", "1 week", "Home feed");
        server.state().markPaid(paid.orderID);
        server.state().register(paid, "image", POST, "1");
        server.state().newOrder(user, "72unpaid", "promotion", "72", "55", "1 week", "Marketplace");
        // Storage permissions are granted so that the invoice button proceeds to a download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdsSwitchActivity ads = adsMenu();
        ads.findViewById(R.id.listMyPayments).performClick();
        ListMyPayments payments = next(ads, ListMyPayments.class);
        RecyclerView list = payments.findViewById(R.id.list_payments);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = laidOut(list).getChildAt(0);
        assertEquals("ID : 71paid", text(row, R.id.title));
        assertEquals("USD : 50", text(row, R.id.amount));
        assertEquals("Home feed", text(row, R.id.location));

        row.findViewById(R.id.invocbtn).performClick();
        DownloadManager downloads = (DownloadManager) payments.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest invoice = shadowOf(shadowOf(downloads).getRequest(0));
        // The invoice request must target the invoice endpoint with the paid order's ID.
        assertTrue(invoice.getUri().toString().endsWith("/test/invoicePdf.py?orderID=71paid"));
    }
}
