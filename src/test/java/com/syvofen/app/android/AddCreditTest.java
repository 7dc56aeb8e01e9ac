/*
 * Runs the credit top-up flows, scanning a card through the camera screen or typing it, from the
 * home screen to the code the app dials. Each test starts with setUp and, where needed, signIn and
 * makePaid, and only then opens the scanner, because being paid decides whether a scan dials.
 * openScanner grants the camera permission and creates the preview surface. scan passes text
 * blocks to the camera source's detector, as a camera frame would. field reads private fields by
 * reflection, which is how the tests reach the camera and the detector. The dialed code and SIM
 * slot are checked with assertDial and dial.
 */
package com.syvofen.app.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.syvofen.app.android.activity.AddCreditActivity;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.OcrReaderActivity;
import com.syvofen.app.android.activity.UpgradeOfferActivity;
import com.syvofen.app.android.fragment.AddCreditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import static com.syvofen.app.android.SendCreditTest.home;
import static com.syvofen.app.android.SubscriptionsTest.assertDial;
import static com.syvofen.app.android.SubscriptionsTest.dial;
import static com.syvofen.app.android.SubscriptionsTest.fragment;
import static com.syvofen.app.android.SubscriptionsTest.logTypes;
import static com.syvofen.app.android.SubscriptionsTest.makePaid;
import static com.syvofen.app.android.SubscriptionsTest.next;
import static com.syvofen.app.android.SubscriptionsTest.setUp;
import static com.syvofen.app.android.SubscriptionsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Topping up by scanning a scratch card or typing it.
 */
@RunWith(BackendTestRunner.class)
public class AddCreditTest {

    @Test
    public void aPaidUserTopsUpByScanningACardFromHome() throws Exception {
        // Only SIM 1 is set here, with SIM 2 null, so the scan below dials straight away on slot 0
        // with no SIM choice shown, unlike the two-SIM test further down.
        setUp("mtn", "mtn_pre", null, null);
        String uid = signIn();
        makePaid(uid);
        Activity main = home();
        // The scanner comes back with the surface already created, so the camera is previewing
        // before the first check.
        Activity ocr = openScanner(main);

        // The back camera runs the preview; the flash toggles its torch.
        Camera camera = field(field(ocr, "mCameraSource"), "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        // The supported flash modes are set on the camera's parameters before the first click, so
        // the torch mode the click sets is one the camera lists.
        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        ImageView flash = ocr.findViewById(R.id.image_flash_onoff);
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.icon_flash_on_white, shadowOf(flash.getDrawable()).getCreatedFromResId());
        // Each click flips the mode, so a second click goes from torch back to off.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // The card's number is found among the card's other text; the one SIM is MTN.
        scan(ocr, "MTN 10 SDG", "Scratch here\n1234 5678", "1234 5678 9012 3456");
        // Only the 16-digit block is used: the code wraps it as "*888*1234 5678 9012 3456#" with
        // its spaces kept, and dial() yields null in the later checks when no code was dialed,
        // which shows dial() returns the dialed code once and then clears it.
        assertDial("*888*1234 5678 9012 3456#", 0, dial());
        assertEquals(View.VISIBLE, ocr.findViewById(R.id.text_refs).getVisibility());
        assertEquals(R.drawable.icon_mtn_white, shadowOf(((ImageView) ocr.findViewById(R.id.logo_operator)).getDrawable()).getCreatedFromResId());
        assertNotNull(fragment(ocr, AddCreditDialog.class));
        // The user is paid, so the top-up is logged on the server; waitFor polls until the log for
        // uid holds a credit_added entry.
        TestUtil.waitFor(() -> logTypes(uid).contains("credit_added"));
        // The next frames still show the card: it is not sent again.
        scan(ocr, "1234 5678 9012 3456");
        assertNull(dial());
        // A template with no place for the card: the user is told.
        App.getSim1SubscriptionModel().setAddCreditTemplate("*888#");
        // A new card number is used so the toast can only come from the template and not from the
        // repeated-card check.
        scan(ocr, "1111 2222 3333 4444");
        assertEquals(ocr.getString(R.string.subscription_add_credit_template_not_valid), ShadowToast.getTextOfLatestToast());

        // The hash icon leads to the screen where the card is typed.
        ocr.findViewById(R.id.image_hash).performClick();
        assertNotNull(next(ocr, AddCreditActivity.class));
    }

    @Test
    public void topUpByTypingTheCard() throws Exception {
        // Zain is on SIM 1 and MTN on SIM 2, and there is no signIn, so typing works without an
        // account.
        setUp("zain", "zain_post", "mtn", "mtn_pre");
        Activity ocr = openScanner(home());
        ocr.findViewById(R.id.image_hash).performClick();
        Activity screen = StartApp.launch(next(ocr, AddCreditActivity.class));
        EditText card = screen.findViewById(R.id.editText);

        // Sending an empty field only shows a toast and dials nothing.
        screen.findViewById(R.id.button_send).performClick();
        assertEquals(screen.getString(R.string.error_enter_card_number), ShadowToast.getTextOfLatestToast());
        assertNull(dial());

        // On SIM 2 (MTN) with MTN's template; resending clears the card.
        screen.findViewById(R.id.layout_sim2).performClick();
        card.setText("123456789");
        screen.findViewById(R.id.button_send).performClick();
        assertDial("*888*123456789#", 1, dial());
        View dialog = fragment(screen, AddCreditDialog.class).getView();
        dialog.findViewById(R.id.layout_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent, and the shared text carries "id=" followed by
        // the app's package name.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("id=" + screen.getPackageName()));
        dialog.findViewById(R.id.layout_resend_credit).performClick();
        // Resend closes the dialog, and the field is checked only after the fragment has gone.
        TestUtil.waitFor(() -> fragment(screen, AddCreditDialog.class) == null);
        assertEquals("", card.getText().toString());

        // On SIM 1 (Zain); home goes back to the home screen.
        screen.findViewById(R.id.layout_sim1).performClick();
        card.setText("987654321");
        screen.findViewById(R.id.button_send).performClick();
        // Zain's template gives "*124*987654321#" on slot 0.
        assertDial("*124*987654321#", 0, dial());
        fragment(screen, AddCreditDialog.class).getView().findViewById(R.id.image_home).performClick();
        Intent home = next(screen, MainActivity.class);
        // The home intent has FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void onlyPaidUsersTopUpByScanningOnASimTheCardFits() throws Exception {
        // Zain is on SIM 1 and Sudani on SIM 2; the user is signed in but not yet paid.
        setUp("zain", "zain_post", "sudani", "sudani_pre");
        String uid = signIn();
        Activity ocr = openScanner(home());

        // Not paid: the upgrade offer instead; once upgraded the offer goes away.
        scan(ocr, "12345 67890 12345");
        assertNull(dial());
        assertEquals(View.VISIBLE, ocr.findViewById(R.id.layout_free_subscriber).getVisibility());
        assertEquals(View.GONE, ocr.findViewById(R.id.layout_sim_select).getVisibility());
        ocr.findViewById(R.id.image_excuse_iknow).performClick();
        // The upgrade offer is started for a result, and RESULT_OK handed back hides the
        // free-subscriber layout.
        ShadowActivity.IntentForResult upgrade = shadowOf(ocr).getNextStartedActivityForResult();
        assertEquals(UpgradeOfferActivity.class.getName(), upgrade.intent.getComponent().getClassName());
        shadowOf(ocr).receiveResult(upgrade.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, ocr.findViewById(R.id.layout_free_subscriber).getVisibility());
        // Typing the card tops up, without a log.
        typeCard(ocr, "111222333", "*124*111222333#");

        // Paid: the user picks the SIM for a card of one of the SIMs' operators.
        makePaid(uid);
        // Nothing has been logged yet: neither the unpaid scan nor the typed top-up made before
        // makePaid left a log.
        assertTrue(logTypes(uid).isEmpty());
        // Each pair holds the scanned text and the code expected for it. The first two cards,
        // grouped 5-5-5 and then as 15 digits with no spaces, take Zain's "*124*" on SIM 1. The
        // third, grouped 4-3-3-3, takes Sudani's "*140*" on SIM 2.
        String[][] cards = {{"12345 67890 12345", "*124*12345 67890 12345#"}, {"123456789012345", "*124*123456789012345#"},
                {"1234 567 890 123", "*140*1234 567 890 123#"}};
        for (int i = 0; i < cards.length; i++) {
            scan(ocr, cards[i][0]);
            assertNull(dial());
            assertEquals(View.VISIBLE, ocr.findViewById(R.id.layout_sim_select).getVisibility());
            // For i 0 and 1 SIM 1 is tapped, and for i 2 SIM 2 is tapped, in step with the slot
            // checked next.
            ocr.findViewById(i < 2 ? R.id.layout_ocr_sim1 : R.id.layout_ocr_sim2).performClick();
            assertDial(cards[i][1], i < 2 ? 0 : 1, dial());
        }
        // A card of neither operator.
        scan(ocr, "1234 5678 9012");
        assertNull(dial());
        assertEquals(View.GONE, ocr.findViewById(R.id.layout_sim_select).getVisibility());
        assertEquals(View.VISIBLE, ocr.findViewById(R.id.text_status).getVisibility());
        typeCard(ocr, "444555666", "*124*444555666#");
        // There are 4 logs: the three scanned cards plus the card typed just above, all made while
        // paid. The card typed before makePaid is not among them.
        TestUtil.waitFor(() -> logTypes(uid).size() == 4);
        assertEquals(List.of("credit_added"), logTypes(uid).stream().distinct().collect(Collectors.toList()));
    }

    /**
     * Opens the typing screen from the scanner, sends the card and checks the code, always on slot
     * 0, since it never picks a SIM.
     */
    private static void typeCard(Activity ocr, String card, String code) throws Exception {
        ocr.findViewById(R.id.image_hash).performClick();
        Activity screen = StartApp.launch(next(ocr, AddCreditActivity.class));
        ((EditText) screen.findViewById(R.id.editText)).setText(card);
        screen.findViewById(R.id.button_send).performClick();
        assertDial(code, 0, dial());
    }

    /**
     * The home screen's scan button on a phone with a back camera and a flash: the user allows the
     * camera, and the preview's surface is made.
     */
    static Activity openScanner(Activity main) throws Exception {
        // Declares a flash and exactly one camera, a back one at id 0. Any camera info left from
        // an earlier test is cleared first.
        shadowOf(App.getInstance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        // The scan button first asks for the camera permission. The test grants it on the
        // application and then passes a granted result back, and only then is the scanner activity
        // started.
        main.findViewById(R.id.layout_plus).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Activity ocr = StartApp.launch(next(main, OcrReaderActivity.class));
        // The preview's first child is the SurfaceView. The test calls surfaceCreated on each
        // callback registered on its holder itself, which is what starts the camera preview.
        SurfaceView surface = (SurfaceView) ((ViewGroup) ocr.findViewById(R.id.preview)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return ocr;
    }

    /**
     * The text recogniser finds these blocks in a frame, on the camera source's thread.
     */
    static void scan(Activity ocr, String... blocks) throws Exception {
        // Blocks keep the order they are given and are keyed from 7 up, so three blocks get keys
        // 7, 8 and 9.
        SparseArray<TextBlock> items = new SparseArray<>();
        for (int i = 0; i < blocks.length; i++) {
            items.put(i + 7, new TextBlock(blocks[i]));
        }
        Detector<TextBlock> recognizer = field(field(ocr, "mCameraSource"), "mDetector");
        // receiveDetections runs off the main thread, as it would on the camera source's thread.
        // The join makes sure it has returned before the caller checks anything.
        Thread thread = new Thread(() -> recognizer.receiveDetections(items));
        thread.start();
        thread.join();
        TestUtil.waitFor(() -> true);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
