package com.syvofen.app.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.syvofen.app.android.api.ApiHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.TestBackend;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for work that other threads hand to the main looper, such as the backend's answers, and
 * reads what a screen shows.
 */
public final class TestUtil {
    private TestUtil() {
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Lets the calls a test left on the way to the backend answer, and runs their callbacks, so they
     * don't reach the next test. The runner calls it after each test.
     */
    public static void settle() throws Exception {
        Field client = ApiHelper.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(App.getApiHelper())).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        // A call hands its callback to the main looper before it counts as finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for an activity of the class to be started for a result, passing over the other starts
     * Robolectric keeps in the same list (dials, permission requests).
     */
    public static IntentForResult startedForResult(Activity activity, Class<? extends Activity> type) {
        IntentForResult[] found = new IntentForResult[1];
        waitFor(() -> {
            for (IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The texts of the visible text views under view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Puts SIM cards in the phone, one carrier name and ICCID per slot (null leaves a slot empty),
     * and grants the phone permission the app reads them with. "Zain SDN", "MTN" and "SUDANI" are
     * carrier names the app knows.
     */
    public static void insertSims(String carrier1, String iccid1, String carrier2, String iccid2) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        List<SubscriptionInfo> subscriptions = new ArrayList<>();
        String[][] sims = {{carrier1, iccid1}, {carrier2, iccid2}};
        for (int slot = 0; slot < 2; slot++) {
            boolean present = sims[slot][1] != null;
            shadowOf(telephony).setSimState(slot, present ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
            if (present) {
                subscriptions.add(SubscriptionInfoBuilder.newBuilder().setId(slot + 1).setSimSlotIndex(slot)
                        .setCarrierName(sims[slot][0]).setIccId(sims[slot][1]).buildSubscriptionInfo());
            }
        }
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(subscriptions);
        App.getInstance().setupTelephonyHelper();
    }

    /**
     * The stand-in server's tree at path, or null when nothing is there.
     */
    public static JsonElement server(String path) {
        try {
            String json = TestBackend.get().json(path);
            return json == null ? null : JsonParser.parseString(json);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
