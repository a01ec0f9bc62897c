/*
 * Covers the screens after sign-in under Robolectric: picking an ecosystem, joining one by link,
 * choosing content languages on their own screen and in the home dialog, the data saver and app
 * language settings, profile update, the main menu and the push token. Each test signs in through
 * signedIn from AppTestSupport, builds the screen with setup(), acts on its views or dialogs and
 * checks prefs, the server state and the next started activity. RecyclerViews only create child
 * views after a measure and layout pass, so the list helper lays them out and tests repeat that
 * once data has arrived.
 */
package com.galmerix.vukasocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galmerix.vukasocial.ui.LanguageSelectionActivity;
import com.galmerix.vukasocial.ui.MainActivity;
import com.galmerix.vukasocial.utils.PrivacyPolicyActivity;
import com.galmerix.vukasocial.ui.ProfileUpdateActivity;
import com.galmerix.vukasocial.ui.SettingsActivity;
import com.galmerix.vukasocial.ui.WalkThroughActivity;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends AppTestSupport {

    /**
     * Returns the started activity's class name as a string; it removes the intent from
     * Robolectric's queue, so successive calls see successive starts.
     */
    private static String nextClass(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static RecyclerView list(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // measure(0, 0) passes UNSPECIFIED specs of size zero; the fixed 1000 by 2000 layout then
        // lets the RecyclerView create and bind children for the items it has.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The adapter may still be empty here, so callers lay the list out again after waiting for
        // items.
        return list;
    }

    @Test
    public void pickingAnEcosystemStoresItAndOpensTheHome() {
        signedIn("");
        WalkThroughActivity walk = Robolectric.buildActivity(WalkThroughActivity.class).setup().get();
        RecyclerView ecosystems = list(walk, R.id.listAllEnvironment);
        // The list loads from the server in the background; the second measure and layout create
        // child views for the items that arrived.
        waitFor(() -> ecosystems.getAdapter().getItemCount() > 0);
        ecosystems.measure(0, 0);
        ecosystems.layout(0, 0, 1000, 2000);
        View first = ecosystems.getChildAt(0);
        assertEquals("Vuka Botswana", ((TextView) first.findViewById(R.id.languageText)).getText().toString());
        // Clicking the first row must store its id and name and open the home screen.
        first.performClick();
        assertEquals("1", prefs().getEnv());
        assertEquals("Vuka Botswana", prefs().getEnvName());
        assertEquals(MainActivity.class.getName(), nextClass(walk));
    }

    @Test
    public void aJoinLinkJoinsItsEcosystemAndSwitchesToIt() {
        User user = signedIn("1");
        // An ACTION_VIEW link carrying a hashcode query parameter is handed to MainActivity as its
        // start intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/join?hashcode=MAKERS7"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Membership of ecosystem "2" on the server shows the join went through before the dialog
        // is handled.
        waitFor(() -> server.state().isMember(user, "2"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this flow the negative button is the one that switches to the joined ecosystem;
        // idling the main looper runs the work the click posted before prefs are read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2", prefs().getEnv());
        assertEquals("Gaborone Makers", prefs().getEnvName());
        assertEquals(MainActivity.class.getName(), nextClass(main));
    }

    @Test
    public void anUnknownJoinCodeJoinsNothing() {
        User user = signedIn("1");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/join?hashcode=NOPE"));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        // An unknown code still brings up a dialog, used here as the sign that handling has ended;
        // the stored ecosystem stays "1" and no membership of "2" is added.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("1", prefs().getEnv());
        assertFalse(server.state().isMember(user, "2"));
    }

    @Test
    public void chosenContentLanguagesAreSaved() {
        signedIn("1");
        LanguageSelectionActivity languages = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        RecyclerView chips = list(languages, R.id.languageRV);
        // At least two languages are needed, as two chips are tapped.
        waitFor(() -> chips.getAdapter().getItemCount() > 1);
        chips.measure(0, 0);
        chips.layout(0, 0, 1000, 2000);
        // The expected value assumes the first two children show the first two entries of
        // languagesList.
        chips.getChildAt(0).findViewById(R.id.languageText).performClick();
        chips.getChildAt(1).findViewById(R.id.languageText).performClick();
        languages.findViewById(R.id.saveBtn).performClick();
        String first = languages.languagesList.get(0).key;
        String second = languages.languagesList.get(1).key;
        // Each saved key is followed by a comma, so keys a and b give "a,b,".
        assertEquals(first + "," + second + ",", prefs().getLanguage());
        assertEquals(MainActivity.class.getName(), nextClass(languages));
    }

    @Test
    public void theHomeAsksForContentLanguagesUntilSomeAreSaved() {
        signedIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While no content language is saved, the home screen shows the picker as a dialog
        // fragment tagged "languages".
        app.social.LanguageSelectionFragment dialog = (app.social.LanguageSelectionFragment)
                main.getSupportFragmentManager().findFragmentByTag("languages");
        RecyclerView chips = dialog.getDialog().findViewById(R.id.languageRV);
        waitFor(() -> chips.getAdapter().getItemCount() > 0);
        // Enables the first language on the model directly instead of tapping its chip, then
        // saves; the stored value is that key plus a trailing comma.
        dialog.languagesList.get(0).enabled = true;
        dialog.getDialog().findViewById(R.id.saveBtn).performClick();
        assertEquals(dialog.languagesList.get(0).key + ",", prefs().getLanguage());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second home screen, with a language now stored, must not show the picker.
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("languages"));
    }

    @Test
    public void settingsSetTheDataSaverAndTheAppLanguage() {
        signedIn("1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.datasaver).performClick();
        // Idling the main looper lets the fragment transaction commit so the dialog fragment is in
        // the manager; the test takes fragment 0 as that dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MultiStateToggleButton fidelity = ((androidx.fragment.app.DialogFragment) settings.getSupportFragmentManager()
                .getFragments().get(0)).getDialog().findViewById(R.id.mstb_multi_id);
        // The third toggle state, index 2, is stored as fidelity "2".
        fidelity.getChildAt(2).performClick();
        assertEquals("2", prefs().getFidelity());

        settings.findViewById(R.id.applanguage).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the app language list stores "1" under APPLANGUAGE, switches the locale to
        // language code "tn" and restarts the home screen.
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals("1", prefs().preferences.getString("APPLANGUAGE", ""));
        assertEquals("tn", com.franmontiel.localechanger.LocaleChanger.getLocale().getLanguage());
        assertEquals(MainActivity.class.getName(), nextClass(settings));
    }

    @Test
    public void myAccountUpdatesTheProfile() {
        User user = signedIn("1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.myaccount).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProfileUpdateActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the queued intent so the profile screen receives what the settings screen put
        // in it; its name field must show the stored name.
        ProfileUpdateActivity profile = Robolectric.buildActivity(ProfileUpdateActivity.class, intent).setup().get();
        assertEquals("Neo", ((EditText) profile.findViewById(R.id.profile_name)).getText().toString());
        ((EditText) profile.findViewById(R.id.profile_name)).setText("Neo Molefe");
        profile.findViewById(R.id.profile_save).performClick();
        // Saving runs in the background; the screen finishing marks the end of the update.
        waitFor(profile::isFinishing);
        // user is the server's own record, so its name shows the change on the server side.
        assertEquals("Neo Molefe", user.name);
        assertEquals("Neo Molefe", prefs().getName());
    }

    @Test
    public void theMenuOpensSettingsLanguagesAndThePrivacyPolicy() {
        signedIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each nextClass call removes one started intent, so every check must follow its own menu
        // click.
        shadowOf(main).clickMenuItem(R.id.menu_privacy);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextClass(main));
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), nextClass(main));
        shadowOf(main).clickMenuItem(R.id.menu_languages);
        assertEquals(LanguageSelectionActivity.class.getName(), nextClass(main));
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The policy screen, built on its own, must show non-empty text.
        assertFalse(((TextView) policy.findViewById(R.id.privacy_text)).getText().toString().isEmpty());
    }

    @Test
    public void theHomeKeepsThePushToken() {
        signedIn("1");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The push token arrives in the background after the home screen starts; waiting until
        // prefs hold a non-empty one shows it was stored.
        waitFor(() -> !prefs().getCmToken().isEmpty());
        assertNotNull(prefs().getCmToken());
    }
}
