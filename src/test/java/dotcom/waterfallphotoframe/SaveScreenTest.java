/*
 * Robolectric tests of the screen shown after an image is saved: each test gets a fresh
 * ImageSaveFinalActivity from AppFlow.saveScreen(), clicks its views or presses back, and checks
 * the started intents, toasts, dialogs and the activity's finishing result. A back press leads to
 * a rate dialog posted on the main looper, which openedRateDialog() reaches by idling the looper.
 * The boolean preference "SetRateUs" is shared by every screen within a test and decides whether
 * that dialog comes at all. Share buttons are checked with Robolectric's activity checking on, so
 * a share intent with no resolver ends in a toast, and install() registers resolvers so the
 * intents can start.
 */
package dotcom.waterfallphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import dotcom.waterfallphotoframe.activities.ImageEditingActivity;
import dotcom.waterfallphotoframe.activities.ImageSaveFinalActivity;
import unnamed.FileUtils;
import unnamed.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SaveScreenTest {

    @Test
    public void showsTheImageJustSaved() throws Exception {
        ImageSaveFinalActivity screen = AppFlow.saveScreen();
        ImageView shown = (ImageView) screen.findViewById(R.id.ivSaveImage);
        // sameAs compares size, config and pixels, so a scaled or re-encoded copy of the static
        // bitmap would fail; the file at the saved path must also be non-empty.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(ImageEditingActivity.savedBitmap));
        assertTrue(new File(ImageEditingActivity.savedImagePath).length() > 0);
    }

    @Test
    public void shareButtonsSendTheSavedImageToTheirAppOrSayItIsMissing() throws Exception {
        ImageSaveFinalActivity screen = AppFlow.saveScreen();
        // With activity checking on, starting an intent that nothing resolves fails instead of
        // being recorded, so the first click on each button, before install(), ends in the toast
        // the table expects.
        shadowOf(screen.getApplication()).checkActivities(true);
        Uri image = Uri.fromFile(new File(ImageEditingActivity.savedImagePath));
        // Expected share text: the shared prefix, the literal " Create By : ", then
        // FileUtils.appLinkPrefix followed by this app's package name.
        String text = FileUtils.shareText + " Create By : " + FileUtils.appLinkPrefix + "dotcom.waterfallphotoframe";
        // Each row holds the button id, the target package, and the toast expected while that
        // package has no share activity.
        Object[][] buttons = {
                {R.id.ivWhatsApp, "com.whatsapp", "WhatsApp doesn't installed"},
                {R.id.ivFacebook, "com.facebook.katana", "Facebook doesn't installed"},
                {R.id.ivInsta, "com.instagram.android", "Instagram doesn't installed"},
                {R.id.ivHike, "com.bsb.hike", "Twitter doesn't installed"}};
        for (Object[] button : buttons) {
            String app = (String) button[1];
            screen.findViewById((Integer) button[0]).performClick();
            assertEquals(button[2], ShadowToast.getTextOfLatestToast());

            install(screen, new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(app), app);
            screen.findViewById((Integer) button[0]).performClick();
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(app, share.getPackage());
            assertShares(share, text, image);
        }

        // The More button starts a chooser, which also needs a resolver while checking is on; the
        // intent wrapped in its EXTRA_INTENT must carry the same send payload.
        install(screen, new Intent(Intent.ACTION_CHOOSER), "android");
        screen.findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertShares((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), text, image);
    }

    @Test
    public void backIconDoesWhatTheBackKeyDoes() throws Exception {
        ImageSaveFinalActivity screen = AppFlow.saveScreen();
        screen.findViewById(R.id.iv_back).performClick();
        // With the flag unset, the back icon must post the same rate dialog a back press does.
        openedRateDialog();

        ImageSaveFinalActivity rated = AppFlow.saveScreen();
        // With the flag set on a second screen, the same click must finish with RESULT_OK.
        PrefUtils.setBoolean(rated, "SetRateUs", true);
        rated.findViewById(R.id.iv_back).performClick();
        assertFinishedOk(rated);
    }

    @Test
    public void starsSetTheLabelAndItsColour() throws Exception {
        ImageSaveFinalActivity screen = AppFlow.saveScreen();
        screen.onBackPressed();
        Dialog dialog = openedRateDialog();
        RatingBar bar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        TextView label = (TextView) dialog.findViewById(R.id.txtRate);
        String[] labels = {"Hate it.", "Dislike it.", "It's Ok", "Liked it.", "Loved it."};
        // Ratings 1 to 5 index both arrays at stars - 1, so rating 3 expects "It's Ok" in blue;
        // the ids are resolved through the activity because the label reports a colour value, not
        // a resource id.
        int[] colours = {R.color.darkred, R.color.darkred, R.color.blue, R.color.green_notification, R.color.green_notification};
        for (int stars = 1; stars <= 5; stars++) {
            bar.setRating(stars);
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(labels[stars - 1], label.getText().toString());
            assertEquals(screen.getColor(colours[stars - 1]), label.getCurrentTextColor());
        }
        // Zero stars hides the label with INVISIBLE, which keeps its space, rather than GONE.
        bar.setRating(0);
        assertEquals(View.INVISIBLE, label.getVisibility());
    }

    @Test
    public void lowRatingAsksLikeOrNotThenMailsTheFeedback() throws Exception {
        ImageSaveFinalActivity screen = AppFlow.saveScreen();
        screen.onBackPressed();
        Dialog dialog = openedRateDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        View confirm = dialog.findViewById(R.id.confirm);
        // On a low rating, the first confirm swaps the rating panel for the like/dislike panel and
        // hides the decision row.
        confirm.performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.llRating).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llRateLike).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lldecision).getVisibility());

        // Confirming before picking like or dislike only shows a toast.
        confirm.performClick();
        assertEquals("Please select any one.", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.ivDisLike).performClick();
        // Picking dislike swaps in the green icon, shows the feedback field and relabels confirm
        // to "Finish".
        assertEquals(R.drawable.dislike_icon_green,
                shadowOf(((ImageView) dialog.findViewById(R.id.ivDisLike)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llFeedback).getVisibility());
        assertEquals("Finish", ((TextView) confirm).getText().toString());

        ((EditText) dialog.findViewById(R.id.etFeedback)).setText("Too dark");
        confirm.performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + screen.getString(R.string.feedback_email)), mail.getData());
        // The subject carries the rating as a float, so 2 stars reads "Rating: 2.0".
        assertEquals("Rating: 2.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Too dark", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Thanks for Review Us.", ShadowToast.getTextOfLatestToast());
        // The feedback path also sets SetRateUs, so later back presses skip the dialog.
        assertTrue(PrefUtils.getBoolean(screen, "SetRateUs", false));
        assertFinishedOk(screen);
    }

    @Test
    public void highRatingOpensTheStorePageOrSaysThereIsNoStore() throws Exception {
        for (boolean storeInstalled : new boolean[]{true, false}) {
            ImageSaveFinalActivity screen = AppFlow.saveScreen();
            // Checking is on only in the no-store pass: the market intent then has no resolver,
            // its start fails and the screen shows a toast; with checking off, the start is
            // recorded without being resolved.
            shadowOf(screen.getApplication()).checkActivities(!storeInstalled);
            // Reset on each pass, because the first pass leaves SetRateUs true and a set flag
            // would skip the dialog on the second screen.
            PrefUtils.setBoolean(screen, "SetRateUs", false);
            screen.onBackPressed();
            Dialog dialog = openedRateDialog();
            ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
            dialog.findViewById(R.id.confirm).performClick();
            assertTrue(PrefUtils.getBoolean(screen, "SetRateUs", false));
            assertFinishedOk(screen);
            if (storeInstalled) {
                assertEquals(Uri.parse("market://details?id=dotcom.waterfallphotoframe"),
                        shadowOf(screen).getNextStartedActivity().getData());
            } else {
                assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void askLaterKeepsAskingNoThanksStopsAndThenBackFinishesAtOnce() throws Exception {
        ImageSaveFinalActivity later = AppFlow.saveScreen();
        later.onBackPressed();
        // Ask later finishes the screen but leaves the flag false, so the next screen would ask
        // again.
        openedRateDialog().findViewById(R.id.askmelater).performClick();
        assertFalse(PrefUtils.getBoolean(later, "SetRateUs", true));
        assertFinishedOk(later);

        ImageSaveFinalActivity never = AppFlow.saveScreen();
        never.onBackPressed();
        // No thanks sets the flag true.
        openedRateDialog().findViewById(R.id.nosorry).performClick();
        assertTrue(PrefUtils.getBoolean(never, "SetRateUs", false));
        assertFinishedOk(never);

        ImageSaveFinalActivity again = AppFlow.saveScreen();
        // Captured before the back press; after idling past the dialog delay it must still be the
        // latest dialog, which shows that no new rate dialog was posted once the flag was true.
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        again.onBackPressed();
        assertFinishedOk(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(lastDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void adBannerShowsOnceWhileTheNetworkIsConnected() throws Exception {
        ImageSaveFinalActivity screen = AppFlow.saveScreen();
        LinearLayout ad = (LinearLayout) screen.findViewById(R.id.llAdView);
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network info makes the screen's connectivity broadcast see the device
        // as online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Two broadcasts while online must still leave exactly one child, so the banner is added
        // once and not on every change.
        for (int change = 0; change < 2; change++) {
            screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppFlow.idle();
            assertEquals(View.VISIBLE, ad.getVisibility());
            assertEquals(1, ad.getChildCount());
            assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
        }

        // A null active network counts as offline and must hide the banner with GONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppFlow.idle();
        assertEquals(View.GONE, ad.getVisibility());
    }

    /**
     * Pairs the intent with an activity in the given package so the shadow package manager
     * resolves it for the rest of the test.
     */
    private static void install(Activity screen, Intent intent, String app) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app;
        info.activityInfo.name = app + ".Share";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static void assertShares(Intent share, String text, Uri image) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(image, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * The rate dialog comes a second after the back press.
     */
    private static Dialog openedRateDialog() {
        // Idling the main looper for one second runs the delayed post that shows the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing and contain a rating bar, so an unrelated dialog fails
        // here.
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.ratingBar) != null);
        return dialog;
    }

    /**
     * Passes only if the screen both called finish and set RESULT_OK.
     */
    private static void assertFinishedOk(Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
