/*
 * Exercises the activity log screen against the test backend. Entries either go straight to the
 * server with push() or through FirebaseHelper.addLog via log(), and the tests wait until they
 * reach Room and the list. Rows are read through LayoutLogItemBinding to check order, text, icon
 * and click handling. Setup, sign-in, payment and started-activity checks are borrowed from
 * SubscriptionsTest. The second test also uses reflection to confirm that a destroyed screen stops
 * observing the log table.
 */
package com.syvofen.app.android;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.syvofen.app.android.activity.LogsActivity;
import com.syvofen.app.android.activity.UpgradeOfferActivity;
import com.syvofen.app.android.activity.UpgradeSimEntryActivity;
import com.syvofen.app.android.databinding.LayoutLogItemBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.model.LogModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.syvofen.app.android.SubscriptionsTest.logTypes;
import static com.syvofen.app.android.SubscriptionsTest.makePaid;
import static com.syvofen.app.android.SubscriptionsTest.next;
import static com.syvofen.app.android.SubscriptionsTest.setUp;
import static com.syvofen.app.android.SubscriptionsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity log.
 */
@RunWith(BackendTestRunner.class)
public class LogsTest {

    @Test
    public void theServersEntriesShowNewestFirstAndDeleteModeRemovesOne() throws Exception {
        setUp("zain", "zain_post", null, null);
        String uid = signIn();
        // Timestamps 1000, 3000 and 2000 make the newest-first order keys[1], keys[2], keys[0].
        String[] keys = {push(uid, LogModel.newAddCredit(0, "zain"), 1000),
                push(uid, LogModel.newBalanceTransferNumber(10, 0, "0911222333", "zain"), 3000),
                push(uid, new LogModel(null, 0, null, null, null, LogModel.TYPE_UPGRADE_EXPIRED), 2000)};

        // The server's entries go into Room, whose LiveData the list shows newest first.
        Activity screen = StartApp.launch(new Intent(App.getInstance(), LogsActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits for the last pushed key in Room and for the list's first row to be the newest, so
        // the row checks below do not race the sync.
        TestUtil.waitFor(() -> App.db.logsDao().getByIdKey(keys[2]) != null && rows(list).size() == 3
                && key(rows(list).get(0)).equals(keys[1]));
        List<LayoutLogItemBinding> rows = rows(list);
        assertEquals(keys[2], key(rows.get(1)));
        assertEquals(keys[0], key(rows.get(2)));
        assertEquals(App.getInstance().getString(R.string.log_balance_transfer_number, "10", "0911222333", "1 Zain"), text(rows.get(0)));
        assertEquals(R.drawable.ic_log_balance_transfer, icon(rows.get(0)));
        assertEquals(App.getInstance().getString(R.string.log_upgrade_expired), text(rows.get(1)));
        assertEquals(R.drawable.ic_log_upgrade_expired, icon(rows.get(1)));
        assertEquals(App.getInstance().getString(R.string.log_add_credit, "1 Zain"), text(rows.get(2)));
        assertEquals(R.drawable.ic_log_balance_added, icon(rows.get(2)));
        assertEquals(View.GONE, screen.findViewById(R.id.upgrade_warning_dialog).getVisibility());

        // An expired upgrade opens the payment for this unpaid user.
        rows.get(1).getRoot().performClick();
        next(screen, UpgradeSimEntryActivity.class);

        // Delete mode: the middle entry goes from the server and from Room.
        clickText(screen, R.string.logs_delete);
        View delete = rows(list).get(1).logItemDeleteButton;
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The entry must leave the server first and then Room, which shrinks the list to two; the
        // server keeps the other two.
        TestUtil.waitFor(() -> TestUtil.server("logs/" + uid + "/" + keys[2]) == null);
        TestUtil.waitFor(() -> App.db.logsDao().getByIdKey(keys[2]) == null && rows(list).size() == 2);
        assertEquals(2, logTypes(uid).size());

        // The list keeps following Room after a garbage collection.
        System.gc();
        log(LogModel.newSimAdded(0, "0911111111", "zain"), 4000);
        TestUtil.waitFor(() -> rows(list).size() == 3 && "sim_added".equals(rows(list).get(0).getMySnapshot().getModel().getType()));
    }

    @Test
    public void theUpgradeWarningShowsSignedOutOrForAnUnpaidUserWithoutEntries() throws Exception {
        setUp("zain", "zain_post", null, null);
        // Signed out, the warning shows at once. More opens the offer for a result, and cancel
        // closes the screen.
        Activity signedOut = StartApp.launch(new Intent(App.getInstance(), LogsActivity.class));
        View warning = signedOut.findViewById(R.id.upgrade_warning_dialog);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.findViewById(R.id.more_button).performClick();
        assertEquals(UpgradeOfferActivity.class.getName(), shadowOf(signedOut).getNextStartedActivityForResult().intent.getComponent().getClassName());
        warning.findViewById(R.id.cancel_button).performClick();
        assertTrue(signedOut.isFinishing());

        String uid = signIn();
        // Signed in but unpaid with no entries, the warning appears once loading finishes.
        ActivityController<LogsActivity> controller = Robolectric.buildActivity(LogsActivity.class).setup();
        View unpaid = controller.get().findViewById(R.id.upgrade_warning_dialog);
        TestUtil.waitFor(() -> unpaid.getVisibility() == View.VISIBLE);

        // Paid, the same empty list shows no warning; nor does an expired upgrade react.
        makePaid(uid);
        controller.pause().resume();
        TestUtil.waitFor(() -> unpaid.getVisibility() == View.GONE);
        log(new LogModel(null, 0, null, null, null, LogModel.TYPE_UPGRADE_EXPIRED), 2000);
        // Reopened once the entry is on the server: the screen's own refresh and the entry's write
        // each rewrite Room with the list they got, in no fixed order.
        TestUtil.settle();
        controller.pause().resume();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        TestUtil.waitFor(() -> rows(list).size() == 1);
        // Clears earlier starts so the null check only sees what this click starts.
        shadowOf(App.getInstance()).clearNextStartedActivities();
        rows(list).get(0).getRoot().performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Closed, the screen no longer observes the log table.
        controller.pause().stop().destroy();
        // Reads the screen's private LiveData field by name, so renaming that field breaks this
        // test.
        Field logs = LogsActivity.class.getDeclaredField("logs");
        logs.setAccessible(true);
        assertFalse(((LiveData<?>) logs.get(controller.get())).hasActiveObservers());
    }

    private static void log(LogModel log, long timestamp) {
        // The timestamp sets the position in the newest-first list; addLog goes through the app,
        // unlike push().
        log.setTimestamp(timestamp);
        FirebaseHelper.addLog(log);
    }

    /**
     * Puts the entry on the server only; returns its key.
     */
    private static String push(String uid, LogModel log, long timestamp) throws Exception {
        log.setTimestamp(timestamp);
        // Returns the key the server assigned, read from the response body.
        return FirebaseHelper.getApi().push("logs/" + uid, new Gson().toJson(log), 0).execute().body().getData();
    }

    private static List<LayoutLogItemBinding> rows(RecyclerView list) {
        // Shares SubscriptionsTest's row reader so both tests read bindings the same way.
        return SubscriptionsTest.rows(list);
    }

    private static String key(LayoutLogItemBinding row) {
        return row.getMySnapshot().getModel().getIdKey();
    }

    private static String text(LayoutLogItemBinding row) {
        return TestUtil.texts(row.getRoot()).get(0);
    }

    private static int icon(LayoutLogItemBinding row) {
        // The resource the row's drawable was created from, compared with the expected icon.
        return shadowOf(row.logItemIcon.getDrawable()).getCreatedFromResId();
    }

    private static void clickText(Activity screen, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the string, ignoring case, and clicks the first match.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        TestUtil.waitFor(() -> true);
    }
}
