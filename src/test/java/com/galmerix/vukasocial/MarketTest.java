/*
 * Robolectric tests that run the market tab against the stub server and check what reaches the
 * server and what the screens show. Each test seeds items with `post` and opens the tab with
 * `market`. It then works the UI through small helpers and follows started intents with `next`,
 * building each target activity from the intent that was captured. The list helpers (`list`,
 * `count`) lay the RecyclerView out again on every call, so rows reflect the adapter's latest
 * data. Asynchronous steps are checked with `waitFor` on either the UI or `server.state()`.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.marketplace.CreatePostDialog;
import app.marketplace.FeedAdapter;

import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.ui.market.CreateMarketItemActivity;
import com.galmerix.vukasocial.ui.market.events.EventOpenActivity;
import com.galmerix.vukasocial.ui.market.offer.MarketOpenActivity;
import com.galmerix.vukasocial.ui.market.service.ServiceOpenActivity;
import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.sucho.placepicker.AddressData;
import com.sucho.placepicker.PlacePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MarketItem;
import stubserver.User;

/** The market tab: browsing, filtering, the offer, service and event screens, posting, editing, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends AppTestSupport {

    /**
     * The signed-in user; owns the posts in the "My posts" tests and is the rater or interested
     * person in the detail screens.
     */
    private User me;
    /**
     * A second user, "Kabo", who owns most seeded items, so their name shows as the seller.
     */
    private User seller;

    @Before
    public void users() {
        me = signedIn("1");
        // The share link asserted in the offer test is built from this server address.
        prefs().setServerIp("server.example");
        prefs().editor.putString("LANGUAGE", "en,").apply();
        seller = server.state().addUser("0026772000000", "Kabo", "kabo@mail.example", "Female", "28");
    }

    /**
     * Seeds one item on the stub server with fixed fields, so the list and detail assertions can
     * expect the price "120", the coordinates -24.6282/25.9231 and exactly one image.
     */
    private MarketItem post(User owner, String type, String title) {
        MarketItem item = server.state().addMarketItem(owner, type, "1");
        item.title = title;
        item.description = "About " + title;
        item.price = "120";
        item.category = "Shoes";
        // The item's contact number defaults to the owner's phone; the offer test overrides it to
        // check the call and SMS intents.
        item.number = owner.phoneNumber;
        item.lat = "-24.6282";
        item.lng = "25.9231";
        // One image per seeded item; the offer test adds a second and expects a slider with 2
        // pages.
        item.images.add("files/a.jpg");
        return item;
    }

    /** MainActivity on its market tab, once the list has loaded. */
    private MainActivity market() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        idle();
        // The loading view turns GONE once the first page of items has arrived, so callers can
        // count rows right away.
        waitFor(() -> main.findViewById(R.id.contentLoading).getVisibility() == View.GONE);
        return main;
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Exact 1000x2000 specs plus layout make the RecyclerView create child views; Robolectric
        // runs no layout pass by itself.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static int count(MainActivity main) {
        return list(main).getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The options menu as the activity and its fragments make it. */
    private static Menu menu(MainActivity main) {
        // A fresh menu is filled through `onCreatePanelMenu`, so items that fragments add (such as
        // the search action view) are included, as they are in the real toolbar.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    private static void tab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabMarket)).getTabAt(position).select();
    }

    @Test
    public void theMarketTabListsOffersServicesAndEventsAndPagesOn() {
        // Twelve offers exceed one page: the test expects 10 rows first, newest first ("Shoes
        // 11"), and all 12 after scrolling loads the next page.
        for (int i = 0; i < 12; i++) {
            post(seller, MarketItem.OFFER, "Shoes " + i);
        }
        post(seller, MarketItem.SERVICE, "Plumbing");
        post(seller, MarketItem.EVENT, "Fair");
        MainActivity main = market();
        assertEquals("market", main.currentScreen);
        // The count is 10 and not 14 because the service and the event are listed only under their
        // own inner tabs.
        assertEquals(10, count(main));
        assertEquals("Shoes 11", text(list(main).getChildAt(0), R.id.titleMarket));
        assertEquals("USD : 120", text(list(main).getChildAt(0), R.id.marketPrice));
        tab(main, 1);
        assertEquals(1, count(main));
        assertEquals("Plumbing", text(list(main).getChildAt(0), R.id.titleMarket));
        tab(main, 2);
        assertEquals("Fair", text(list(main).getChildAt(0), R.id.eventName));
        tab(main, 0);
        // Scrolling far past the end of the first page makes the feed request more; the oldest
        // offer, "Shoes 0", is expected at index 11.
        list(main).scrollBy(0, 5000);
        waitFor(() -> count(main) == 12);
        assertEquals("Shoes 0", ((FeedAdapter) list(main).getAdapter()).dataList.get(11).title);
    }

    @Test
    public void searchTagsMyPostsAndNearMeFilterTheMarket() {
        // The hashtag sits only in the description, so the "#sneakers" search below is expected to
        // match descriptions as well as titles.
        post(seller, MarketItem.OFFER, "Red shoes").description = "Running #sneakers";
        post(seller, MarketItem.OFFER, "Blue table");
        post(me, MarketItem.OFFER, "My bike");
        MarketItem far = post(seller, MarketItem.OFFER, "Far lamp");
        // This item is moved to 0,0, far from the user's location set below, so "Near me" is
        // expected to drop it: 4 items become 3.
        far.lat = "0";
        far.lng = "0";
        server.state().setUserLocation(me, -24.63, 25.92);
        MainActivity main = market();
        assertEquals(4, count(main));
        // The search action view is taken from a freshly built menu, and submitting a query on it
        // filters the list shown in `main`.
        SearchView search = (SearchView) menu(main).findItem(R.id.search).getActionView();
        search.setQuery("table", true);
        waitFor(() -> count(main) == 1);
        assertEquals("Blue table", text(list(main).getChildAt(0), R.id.titleMarket));
        search.setQuery("#sneakers", true);
        waitFor(() -> count(main) == 1 && text(list(main).getChildAt(0), R.id.titleMarket).equals("Red shoes"));

        // Closing the search restores all 4 items before the next filter is tried.
        shadowOf(main).clickMenuItem(R.id.close);
        waitFor(() -> count(main) == 4);
        shadowOf(main).clickMenuItem(R.id.myposts);
        waitFor(() -> count(main) == 1);
        assertEquals("My bike", text(list(main).getChildAt(0), R.id.titleMarket));
        assertEquals("My posts", main.getTitle().toString());
        // "Near me" keeps the user's own bike as well as the two seller items close to it, so the
        // count is 3.
        shadowOf(main).clickMenuItem(R.id.mylocation);
        waitFor(() -> count(main) == 3);
        assertEquals("Near me", main.getTitle().toString());
    }

    /** Taps the list's first card and opens the screen it starts. */
    private <T extends android.app.Activity> T openFirst(MainActivity main, Class<T> screen) {
        // Tapping a card starts the detail screen; the test captures the intent and builds that
        // activity itself with it, so extras pass as the app set them.
        list(main).getChildAt(0).performClick();
        android.content.Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The detail screen's loading animation goes GONE once its item data has loaded.
        waitFor(() -> activity.findViewById(R.id.animationview).getVisibility() == View.GONE);
        return activity;
    }

    private static android.content.Intent next(android.app.Activity activity) {
        // Each call removes one intent from the activity's queue of started intents, so every tap
        // that starts something is followed by exactly one `next`.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anOfferShowsItsPhotosMapAndTheWaysToReachTheSeller() {
        MarketItem offer = post(seller, MarketItem.OFFER, "Red shoes");
        offer.number = "0026771004567";
        offer.images.add("files/b.jpg");
        MarketOpenActivity screen = openFirst(market(), MarketOpenActivity.class);
        assertEquals("Red shoes", text(screen, R.id.textViewTitle));
        assertEquals("USD", text(screen, R.id.textViewCurrency));
        assertEquals("120", text(screen, R.id.textViewPrice));
        assertEquals("Kabo", text(screen, R.id.textViewName));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.optionMenu).getVisibility());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.slider)).getAdapter().getCount());

        MapView map = screen.findViewById(R.id.mapViewOpen);
        idle();
        // The map's first child is expected to carry a label with the item's coordinates.
        assertEquals("User Location (-24.6282, 25.9231)", ((TextView) map.getChildAt(0)).getText().toString());
        map.performClick();
        android.content.Intent directions = next(screen);
        assertEquals("http://maps.google.com/maps?daddr=-24.6282,25.9231", directions.getDataString());
        assertEquals("com.google.android.apps.maps", directions.getPackage());

        // The call permission is granted first so tapping the call icon starts the dial intent at
        // once instead of asking for permission.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.imageViewCall).performClick();
        assertEquals("tel:0026771004567", next(screen).getDataString());
        screen.findViewById(R.id.imageViewMessage).performClick();
        assertEquals("smsto:0026771004567", next(screen).getDataString());
        android.content.Intent whatsapp = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(
                "https://api.whatsapp.com/send?phone=+26771004567&text=hey%2C+i+would+like+to+know+more+about+your+post+%22+Red+shoes%22+on+Bazaar+Hub"))
                .setPackage("com.whatsapp");
        android.content.pm.ResolveInfo chat = new android.content.pm.ResolveInfo();
        chat.activityInfo = new android.content.pm.ActivityInfo();
        chat.activityInfo.packageName = "com.whatsapp";
        chat.activityInfo.name = "com.whatsapp.Conversation";
        // Registering a resolver for this exact intent makes the package manager report a handler,
        // which the test expects the app to check before it starts the chat intent.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(whatsapp, chat);
        screen.findViewById(R.id.imageViewWhatspp).performClick();
        assertEquals(whatsapp.getDataString(), next(screen).getDataString());

        shadowOf(screen).clickMenuItem(R.id.share);
        // Sharing goes through a chooser, so the shared text sits in the inner intent carried as
        // `EXTRA_INTENT`.
        android.content.Intent shared = next(screen).getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("Have a look at this offer\nhttps://server.example/market/offers/1",
                shared.getStringExtra(android.content.Intent.EXTRA_TEXT));
    }

    @Test
    public void aServiceIsRated() {
        MarketItem service = post(seller, MarketItem.SERVICE, "Plumbing");
        // A prior rating of 2 by the seller gives the average "2.0" checked below.
        service.ratings.put(seller.userID, 2f);
        MainActivity main = market();
        tab(main, 1);
        ServiceOpenActivity screen = openFirst(main, ServiceOpenActivity.class);
        assertEquals("2.0", text(screen, R.id.textViewavgRating));
        RatingBar stars = screen.findViewById(R.id.ratingBar);
        assertEquals(View.GONE, stars.getVisibility());
        // The rating bar stays hidden until "rate it now" is tapped.
        screen.findViewById(R.id.rateitnow).performClick();
        assertEquals(View.VISIBLE, stars.getVisibility());
        // Setting the rating is enough to send it; no separate submit button is tapped.
        stars.setRating(4f);
        waitFor(() -> service.ratings.containsKey(me.userID));
        assertEquals(4f, service.ratings.get(me.userID), 0f);
        assertEquals("You rated it 4.0", text(screen, R.id.informationtext));

        ServiceOpenActivity again = openFirst(main, ServiceOpenActivity.class);
        // Reopening recomputes the average over both ratings: (2 + 4) / 2 = 3.0. The user's own
        // rating is remembered too.
        assertEquals("3.0", text(again, R.id.textViewavgRating));
        assertEquals("You rated it 4.0", text(again, R.id.informationtext));
    }

    @Test
    public void anEventTakesInterestAndShowsWhoIsInterested() {
        MarketItem fair = post(seller, MarketItem.EVENT, "Craft fair");
        fair.dateTime = "2030-05-06 18:30:00";
        fair.venue = "Main Mall";
        fair.interested.add(seller);
        MainActivity main = market();
        tab(main, 2);
        EventOpenActivity screen = openFirst(main, EventOpenActivity.class);
        // The stored date and time are expected in a month-name, 12-hour form.
        assertEquals("May 06 06:30 PM", text(screen, R.id.textViewDateTime));
        assertEquals("Main Mall", text(screen, R.id.textViewLocation));
        assertEquals("1 people are interested", text(screen, R.id.popleVistList));
        // Showing interest adds the user to the server's list, raises the count from 1 to 2 and
        // hides the button.
        screen.findViewById(R.id.showIntrestBtn).performClick();
        waitFor(() -> text(screen, R.id.popleVistList).equals("2 people are interested"));
        assertTrue(fair.interested.contains(me));
        assertEquals(View.GONE, screen.findViewById(R.id.showIntrestBtn).getVisibility());
        RecyclerView people = screen.findViewById(R.id.intrestedUserList);
        // The interested-people list stays hidden until "view all" is tapped, and then shows both
        // people.
        assertEquals(View.GONE, people.getVisibility());
        screen.findViewById(R.id.viewAllActionButtton).performClick();
        assertEquals(View.VISIBLE, people.getVisibility());
        assertEquals(2, people.getAdapter().getItemCount());
    }

    /** From the market tab's menu, the create screen for one kind of post. */
    private CreateMarketItemActivity create(MainActivity main, int kind) {
        // The menu item opens a dialog fragment tagged "CREATE_POST", whose buttons
        // (`createOffer`, `createService`, `createEvent`) choose the kind of post.
        shadowOf(main).clickMenuItem(R.id.market_post);
        idle();
        CreatePostDialog dialog = (CreatePostDialog) main.getSupportFragmentManager().findFragmentByTag("CREATE_POST");
        dialog.getView().findViewById(kind).performClick();
        // Storage permissions are granted before the form is built, so its permission checks pass
        // when images are picked.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The create activity is built from the intent the dialog's button started, so it receives
        // the chosen kind.
        return Robolectric.buildActivity(CreateMarketItemActivity.class, next(main)).setup().get();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the category from the form's searchable list. */
    private static void category(android.app.Activity activity, int id, String category) {
        activity.findViewById(id).performClick();
        // The category picker is a dialog with a list; it is laid out with a tall height so every
        // category row exists as a child.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 5000);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(category)) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        // Reached when no row's text equals the category, which fails the calling test.
        throw new AssertionError("no category " + category);
    }

    /** Answers the form's image chooser with a picture file. */
    private void pickImage(android.app.Activity activity, int button) throws java.io.IOException {
        // The click must come first: it starts the chooser whose pending result is answered below.
        activity.findViewById(button).performClick();
        // A real 40x30 JPEG is written under a unique name, so the form can read and upload a
        // valid image each time.
        java.io.File file = new java.io.File(context().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        idle();
    }

    private static void tapOk() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(BUTTON_NEUTRAL)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(BUTTON_NEUTRAL)).performClick();
        idle();
    }

    @Test
    public void anItemIsSoldInThreeSteps() throws Exception {
        MainActivity main = market();
        CreateMarketItemActivity form = create(main, R.id.createOffer);
        type(form, R.id.serviceName, "Red shoes");
        category(form, R.id.itemCategory, "Shoes");
        form.findViewById(R.id.nextBtn).performClick();
        idle();
        assertEquals("Red shoes", text(form, R.id.adTitle));
        // A picture that the picker cannot read is left out.
        form.findViewById(R.id.addImageBtn).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://nowhere/1")));
        idle();
        pickImage(form, R.id.addImageBtn);
        type(form, R.id.adPrice, "250");
        // Step two continues only with a price and an image; the category set in step one is then
        // expected on step three.
        form.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals("Shoes", text(form, R.id.itemCategory));
        type(form, R.id.adDesc, "Size 42, worn twice");
        idle();
        form.findViewById(R.id.mapView).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PlacePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The place picker is expected to open at the seeded latitude -24.6282, and its answer
        // (-21.17, 27.51) replaces the item's coordinates.
        assertEquals(-24.6282, picker.intent.getDoubleExtra("INITIAL_LATITUDE_INTENT", 0), 1e-9);
        shadowOf(form).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("ADDRESS_INTENT", new AddressData(-21.17, 27.51)));
        form.findViewById(R.id.btnPublish).performClick();
        // Publishing ends with an AppCompat `AlertDialog`; waiting for it means the upload has
        // finished and the item is on the server.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        MarketItem sold = server.state().marketItems().get(0);
        assertEquals(me, sold.owner);
        // All submitted fields are joined into one string so a single assertion covers them all;
        // the last field is the image count, 1.
        assertEquals("Red shoes|250|Shoes|Size 42, worn twice|-21.17|27.51|1", String.join("|", sold.title, sold.price,
                sold.category, sold.description, sold.lat, sold.lng, String.valueOf(sold.images.size())));
        tapOk();
        // Dismissing the success dialog closes the form, and the market list then shows the new
        // item.
        assertTrue(form.isFinishing());
        waitFor(() -> count(main) == 1);
    }

    @Test
    public void aServiceIsOfferedInTwoSteps() throws Exception {
        MainActivity main = market();
        CreateMarketItemActivity form = create(main, R.id.createService);
        type(form, R.id.serviceName, "Plumbing");
        category(form, R.id.itemCategory, "Plumber");
        form.findViewById(R.id.nextBtn).performClick();
        idle();
        assertEquals("Plumbing", text(form, R.id.adTitle));
        assertEquals("Plumber", text(form, R.id.itemCategory2));
        // Back to the first step and on again: each category is listed once.
        form.getOnBackPressedDispatcher().onBackPressed();
        idle();
        category(form, R.id.itemCategory, "Plumber");
        // Eight categories after going back and reopening means the list was not filled a second
        // time.
        assertEquals(8, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getAdapter().getCount());
        form.findViewById(R.id.nextBtn).performClick();
        idle();
        assertEquals("Plumbing", text(form, R.id.adTitle));
        type(form, R.id.serviceDesc, "Leaks fixed the same day");
        pickImage(form, R.id.adAddImageBtn);
        // For a service, the second step's "next" button publishes directly; there is no third
        // step.
        form.findViewById(R.id.btnNext).performClick();
        // The upload's progress dialog is an AlertDialog too: wait for the answer's.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        MarketItem service = server.state().marketItems().get(0);
        assertEquals(MarketItem.SERVICE + "|Plumbing|Plumber|Leaks fixed the same day|1", String.join("|", service.type,
                service.title, service.category, service.description, String.valueOf(service.images.size())));
        tapOk();
        assertTrue(form.isFinishing());
    }

    @Test
    public void anEventIsCreatedWithItsDateAndTime() throws Exception {
        MainActivity main = market();
        CreateMarketItemActivity form = create(main, R.id.createEvent);
        type(form, R.id.eventName, "Craft fair");
        type(form, R.id.eventVenue, "Main Mall");
        type(form, R.id.eventHostedBy, "Makers");
        form.findViewById(R.id.eventDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` months are zero-based, so 4 is the fifth month; the stored `dateTime`
        // is expected with month field "05".
        date.updateDate(2030, 4, 6);
        date.getButton(BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.eventTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picked hour and minute are combined with the date into the single `dateTime` string
        // checked below.
        time.updateTime(18, 30);
        time.getButton(BUTTON_POSITIVE).performClick();
        pickImage(form, R.id.adAddImageBtn);
        form.findViewById(R.id.btnPublish).performClick();
        // No answer dialog is waited for here; the test waits until the server holds the event.
        waitFor(() -> !server.state().marketItems().isEmpty());
        MarketItem event = server.state().marketItems().get(0);
        assertEquals("Craft fair|Main Mall|Makers|2030-05-06 18:30:00", String.join("|", event.title, event.venue,
                event.hostedBy, event.dateTime));
    }

    /** Taps the first card's more button and the popup menu's item at this position. */
    private static void more(MainActivity main, int position) {
        list(main).getChildAt(0).findViewById(R.id.moreOptionsBtn).performClick();
        idle();
        android.widget.PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        // The popup's content is searched depth-first for its `ListView`, because the list may be
        // nested inside wrapper views.
        ListView items = find(popup.getContentView(), ListView.class);
        items.measure(0, 0);
        items.layout(0, 0, 500, 1000);
        // Positions used by the tests: 1 opens the edit form and 0 asks to delete.
        shadowOf(items).performItemClick(position);
        idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the root itself if it matches, otherwise the first match among its descendants
        // in child order, or null if there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theOwnerEditsAndDeletesAPost() {
        MarketItem bike = post(me, MarketItem.OFFER, "My bike");
        MainActivity main = market();
        more(main, 1);
        // Edit opens the create form in edit mode, filled from the existing item.
        CreateMarketItemActivity form = Robolectric.buildActivity(CreateMarketItemActivity.class, next(main)).setup().get();
        idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.editmode).getVisibility());
        assertEquals("120", text(form, R.id.adPrice));
        type(form, R.id.adPrice, "99");
        form.findViewById(R.id.btnPublish).performClick();
        waitFor(() -> "99".equals(bike.price));
        // Editing only the price keeps the item's existing image on the server.
        assertEquals(1, bike.images.size());
        waitFor(() -> text(list(main).getChildAt(0), R.id.marketPrice).equals("USD : 99"));

        more(main, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> count(main) == 0);
        assertTrue(server.state().marketItems().isEmpty());
    }

    /** The sell form at its second step, for an item named and categorised at the first. */
    private CreateMarketItemActivity sellStep2(MainActivity main) {
        // No category is chosen at the first step, so these tests isolate the checks at steps two
        // and three.
        CreateMarketItemActivity form = create(main, R.id.createOffer);
        type(form, R.id.serviceName, "Red shoes");
        form.findViewById(R.id.nextBtn).performClick();
        idle();
        return form;
    }

    @Test
    public void sellingNeedsAPriceAndAPhoto() {
        CreateMarketItemActivity form = sellStep2(market());
        form.findViewById(R.id.btnNext).performClick();
        idle();
        // One tap reports both missing fields: an error on the price field and a toast for the
        // image.
        assertEquals("Add a price", ((EditText) form.findViewById(R.id.adPrice)).getError().toString());
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());
        type(form, R.id.adPrice, "250");
        form.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals("Select at least one image", ShadowToast.getTextOfLatestToast());
        // With no image the form stays on step two, so the description field of step three does
        // not exist yet.
        assertNull(form.findViewById(R.id.adDesc));
    }

    @Test
    public void anOfferNeedsADescriptionAndAFailedUploadGivesTheFormBack() throws Exception {
        CreateMarketItemActivity form = sellStep2(market());
        pickImage(form, R.id.addImageBtn);
        type(form, R.id.adPrice, "250");
        form.findViewById(R.id.btnNext).performClick();
        idle();
        form.findViewById(R.id.btnPublish).performClick();
        // An empty description is caught before any upload, as an error on the field.
        assertEquals("Add a description", ((EditText) form.findViewById(R.id.adDesc)).getError().toString());
        type(form, R.id.adDesc, "Size 42");
        // Once the picked images are cleared, publishing shows the progress layout and is expected
        // to fail with a "Something went wrong" toast.
        form.findViewById(R.id.imageClearAll).performClick();
        form.findViewById(R.id.btnPublish).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.mainLayout).getVisibility());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
        // After the failure the form is shown again and the progress layout is hidden, so the user
        // can retry; nothing reaches the server.
        assertEquals(View.VISIBLE, form.findViewById(R.id.mainLayout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.progressLayout).getVisibility());
        assertTrue(server.state().marketItems().isEmpty());
    }

    @Test
    public void anEventNeedsADateAndATime() {
        CreateMarketItemActivity form = create(market(), R.id.createEvent);
        type(form, R.id.eventName, "Craft fair");
        form.findViewById(R.id.btnPublish).performClick();
        // With the date and time both empty, the form shows one general "fill up all" toast.
        assertEquals(form.getString(R.string.fill_up_all_msg), ShadowToast.getTextOfLatestToast());
        type(form, R.id.eventDate, "2030-05-06");
        form.findViewById(R.id.btnPublish).performClick();
        // With only the date filled, the time field gets an error whose text is empty, and nothing
        // is published.
        assertEquals("", ((EditText) form.findViewById(R.id.eventTime)).getError().toString());
        idle();
        assertTrue(server.state().marketItems().isEmpty());
    }
}
