/*
 * Checks an app key against a remote service and applies the settings it sends back. verifyAppKey
 * gathers device and app details, per-event counters and stored debug events into named fields,
 * then issues the call. A reply that passes the status check is parsed as JSON and posted to the
 * main looper, where handleVerificationResponse applies it. loadSampleSettings pushes a fixed JSON
 * document through that same handler with no network involved. State is shared through the
 * UxCamCore singleton, EventCounter counters and the "uxcamDebug" shared preferences.
 */
package com.uxcam.verification;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.uxcam.OnVerificationListener;
import com.uxcam.UxCamCore;
import com.uxcam.data.SessionPreferences;
import com.uxcam.e.ab;
import com.uxcam.e.f;
import com.uxcam.e.p;
import com.uxcam.e.w;
import com.uxcam.e.z;
import com.uxcam.settings.SettingsHandler;
import com.uxcam.storage.StoragePaths;
import com.uxcam.util.AppInfo;
import com.uxcam.util.DebugEvents;
import com.uxcam.util.DeviceInfo;
import com.uxcam.util.EventCounter;
import com.uxcam.util.LogUtil;
import com.uxcam.util.NetworkUtil;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only instance field is the Context used for preferences, counters and debug events, so each
 * call to verifyAppKey or loadSampleSettings is independent of earlier ones.
 */
public class VerificationHandler {

    Context context;
    private static String TAG = VerificationHandler.class.getSimpleName();
    /**
     * These are the counter names reported on each verification. Each one becomes "[name:count]"
     * in the string logged under "counters", for example
     * "[verificationInit:3][verificationFailure:0]". deviceId and remainingSession entries are
     * appended after them. That string is only logged and is not among the request fields.
     */
    private static final String[] EVENT_NAMES = new String[]{
            "verificationInit",
            "verificationFailure",
            "verificationTrue",
            "verificationFalse",
            "verificationResponseReceived",
            "encodingCompleted",
            "sessionIgnored",
            "fileWritten",
            "fileWritingFailed",
            "uploadResponseReceived",
            "uploadSuccess",
            "uploadFailed"
    };

    public VerificationHandler(Context context) {
        this.context = context;
    }

    /**
     * The core is notified through onVerificationResponse before anything else, so it hears about
     * every reply, including those dropped by the state check.
     */
    private void handleVerificationResponse(JSONObject jsonObject) {
        UxCamCore.getInstance().onVerificationResponse();
        // the response is not applied while the core reports state 2
        if (UxCamCore.getInstance().getState() == 2) {
            return;
        }
        new StringBuilder("Verification success, settings received is : ").append(jsonObject.toString());
        LogUtil.log(TAG, "VERIFICATION SUCCESS, settings received is : " + jsonObject.toString());

        // verify_status is read with getBoolean, so a reply without it throws and nothing below
        // runs. app_device_id and video_record on the true path behave the same way. Steps that
        // ran before the failing read stay in effect.
        try {
            boolean verifyStatus = jsonObject.getBoolean("verify_status");
            HashMap<String, Object> verifyProperties = new HashMap<>();
            verifyProperties.put("status", verifyStatus);
            DebugEvents.addEvent(this.context, "verificationSuccess", verifyProperties);

            // The key is handled only when present. True clears stored events, records one event
            // and turns the "debug" flag off. False flushes stored events, records the event and
            // flushes again.
            if (jsonObject.has("cancelInternalLogs")) {
                boolean cancelInternalLogs = jsonObject.optBoolean("cancelInternalLogs");
                if (cancelInternalLogs){
                    DebugEvents.clearEvents(this.context);
                    HashMap<String, Object> logStopProperties = new HashMap<>();
                    logStopProperties.put("cancelInternalLogs", cancelInternalLogs);
                    DebugEvents.addEvent(this.context, "verificationSuccess", logStopProperties);
                    this.context.getSharedPreferences("uxcamDebug", Context.MODE_PRIVATE).edit().putBoolean("debug", false).apply();
                } else {
                    DebugEvents.flushEvents(this.context);
                    HashMap<String, Object> logStopProperties = new HashMap<>();
                    logStopProperties.put("cancelInternalLogs", cancelInternalLogs);
                    DebugEvents.addEvent(this.context, "verificationSuccess", logStopProperties);
                    DebugEvents.flushEvents(this.context);
                }
            }

            // Session preferences are written before SettingsHandler.apply runs, so the verified
            // flag, device id and user id are already stored when the settings are applied.
            if (verifyStatus) {

                new EventCounter(this.context).increment("verificationTrue");
                String appDeviceId = jsonObject.getString("app_device_id");

                String userId = null;
                if (jsonObject.has("user_id"))
                    userId = jsonObject.getString("user_id");
                boolean videoRecord = jsonObject.getBoolean("video_record");

                SessionPreferences sessionPreferences = new SessionPreferences(this.context);
                sessionPreferences.setVerified(verifyStatus);
                sessionPreferences.setAppDeviceId(appDeviceId);
                // The user id is first set to a random string from "0" to "9999". It is
                // overwritten only when the reply has user_id. A reply without that key therefore
                // keeps the random value, such as "4821".
                sessionPreferences.setUserId(String.valueOf(new Random().nextInt(10000)));
                if (userId != null) {
                    sessionPreferences.setUserId(userId);
                }

                // video_record is passed separately from the JSON, although it is read from the
                // same object.
                new SettingsHandler(jsonObject, this.context, videoRecord).apply();
            } else {
                // The error text comes from "log" when present, otherwise a default. The same text
                // is written to the Android log and then handed to every registered listener after
                // the core is told.
                new EventCounter(this.context).increment("verificationFalse");
                String errorLog;
                if (jsonObject.has("log")) {
                    errorLog = jsonObject.getString("log");
                } else {
                    errorLog = "Verification failed";
                }
                Log.i("UXCam", "UXCam 2.6.4 : Application Key verification failed. Error : " + errorLog);
                UxCamCore.getInstance().onVerificationFailed();
                for (OnVerificationListener verificationListener : (List<OnVerificationListener>) UxCamCore.getInstance().getVerificationListeners()) {
                    verificationListener.onVerificationFailed(errorLog);
                }
            }
        } catch (Exception e) {
            new StringBuilder().append(e);
        }
    }

    /**
     * The fixed document has verify_status true, so it always takes the success branch and runs
     * synchronously on the caller's thread. A parse failure is swallowed and nothing is applied.
     */
    public final void loadSampleSettings() {
        try {
            handleVerificationResponse(new JSONObject(
                    "{\"appName_icon\":true,\"verify_status\":true,\"video_record\":true,\"settings\":{\"session_percentage_to_record\":100,\"camera_record\":false,\"cc_message\":\"Would like to record your camera video?\",\"screen_record\":true,\"sessions_per_user\":\"all\",\"wifi_status\":false,\"screen_quality\":2,\"url\":null,\"g_status\":true,\"camera_quality\":\"low\",\"g_data_size\":10,\"wifi_data_size\":0},\"domain\":\"short.example\",\"app_id\":\"YOUR_APP_ID\",\"app_device_id\":\"UXBrowser\",\"s3\":{\"X-amz-signature\":\"YOUR_AMZ_SIGNATURE\",\"X-amz-date\":\"20150603T092842Z\",\"acl\":\"private\",\"X-amz-algorithm\":\"AWS4-HMAC-SHA256\",\"success_action_status\":200,\"policy\":\"eyJleHBpcmF0aW9uIjoiMjAxNS0wNi0wM1QxNToyODo0MloiLCJjb25kaXRpb25zIjpbeyJidWNrZXQiOiJkYXRhLnV4Y2FtLmNvbSJ9LHsiYWNsIjoicHJpdmF0ZSJ9LFsic3RhcnRzLXdpdGgiLCIka2V5IiwiNTRlZmYzNWZhMTQ3M2UzMjY5ZDM2NjNmXC8iXSxbInN0YXJ0cy13aXRoIiwiJENvbnRlbnQtVHlwZSIsIiJdLHsic3VjY2Vzc19hY3Rpb25fc3RhdHVzIjoiMjAwIn0seyJ4LWFtei1jcmVkZW50aWFsIjoiQUtJQUpRTFVOU1BJTUFRNkZDU0FcLzIwMTUwNjAzXC9ldS13ZXN0LTFcL3MzXC9hd3M0X3JlcXVlc3QifSx7IngtYW16LWFsZ29yaXRobSI6IkFXUzQtSE1BQy1TSEEyNTYifSx7IngtYW16LWRhdGUiOiIyMDE1MDYwM1QwOTI4NDJaIn0seyJ4LWFtei1leHBpcmVzIjoiODY0MDAifV19\",\"url\":\"https:\\/\\/s3-eu-west-1.amazonaws.com\\/data.recorder.example\\/\",\"X-amz-expires\":\"86400\",\"X-amz-credential\":\"YOUR_AWS_ACCESS_KEY_ID\\/20150603\\/eu-west-1\\/s3\\/aws4_request\"}}"
            ));

        } catch (JSONException e) {
        }
    }

    /**
     * When no network is available the method does nothing: no counter changes, no debug event and
     * no callback.
     */
    public final void verifyAppKey(String appKey) {
        String deviceId;
        String osVersion;
        try {
            if (NetworkUtil.isNetworkAvailable(this.context)) {
                deviceId = DeviceInfo.getDeviceId(this.context);
                osVersion = Build.VERSION.RELEASE;
                String deviceModel = Build.MODEL;
                int sessionCount = new EventCounter(this.context).getRecordedSessionCount();
                w client = new w();
                StringBuilder sb = new StringBuilder();
                for (String eventName : EVENT_NAMES) {
                    sb.append("[").append(eventName).append(":").append(new EventCounter(this.context).getCount(eventName)).append("]");
                }

                // A failure in this block only drops the deviceId and remainingSession entries,
                // and verification continues. If the sessions directory cannot be listed, the
                // count is 0.
                try {
                    sb.append("[deviceId:").append(DeviceInfo.getDeviceId(this.context)).append("]");
                    File file = new File(StoragePaths.getSessionsDirectory());
                    sb.append("[remainingSession:").append(file.list() != null ? file.list().length : 0).append("]");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtil.log("counters", String.valueOf(sb));
                new StringBuilder().append(sb);

                // Stored debug events default to "[]" and are cleared right after being read. Each
                // batch is therefore attached to only one verification request.
                String debugEvents = this.context.getSharedPreferences("uxcamDebug", Context.MODE_PRIVATE).getString("events", "[]");
                DebugEvents.clearEvents(this.context);

                // The request carries the app key, build identifier, device id, OS release, device
                // type and model, app version, SDK version and number, recorded-session count and
                // the debug events string.
                z request = new z.a()
                        .a("https://api.recorder.example/webservices/v3/verifyapp")
                        .a(new p.a()
                                .a("app_key", appKey)
                                .a("buildIdentifier", AppInfo.getBuildIdentifier(this.context))
                                .a("device_id", deviceId)
                                .a("device_os", osVersion)
                                .a("device_type", DeviceInfo.getDeviceType(this.context))
                                .a("device_model_name", deviceModel)
                                .a("app_version", AppInfo.getAppVersion(this.context))
                                .a("sdk_version", "2.6.4")
                                .a("sdk_version_number", "65")
                                .a("sessions_recorded_on_device", Integer.toString(sessionCount))
                                .a("internal_debug_events", debugEvents)
                                .a())
                        .a();
                // The init counter and the verificationStarted event are recorded before the call
                // is issued, so they are counted even if it later fails.
                new EventCounter(this.context).increment("verificationInit");
                DebugEvents.addEvent(this.context, "verificationStarted", new HashMap<String, Object>());
                client.a(request).a(new f() {
                    @Override
                    public final void a(IOException e) {
                        new EventCounter(VerificationHandler.this.context).increment("verificationFailure");
                        new StringBuilder("onFailure ").append(e.getMessage());
                        HashMap<String, Object> verificationFailedProperties = new HashMap<>();
                        verificationFailedProperties.put("reason", e.getMessage());
                        DebugEvents.addEvent(VerificationHandler.this.context, "verificationFailed", verificationFailedProperties);
                    }

                    @Override
                    public final void a(ab response) throws EOFException, InterruptedIOException {
                        // Every reply is counted here, before any check, whether or not its
                        // settings are later applied.
                        new EventCounter(VerificationHandler.this.context).increment("verificationResponseReceived");

                        // Unless c() is true and b() equals 200, the core is only notified and the
                        // body is never read.
                        if (!response.c() || 200 != response.b()) {
                            UxCamCore.getInstance().onVerificationResponse();
                            return;
                        }

                        try {
                            // If the body is not valid JSON, the stack trace is printed and
                            // nothing is posted. In that case the core is not notified either.
                            String body = response.g().d();
                            final JSONObject responseJson = new JSONObject(body);
                            // settings are applied on the main thread
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public final void run() {
                                    handleVerificationResponse(responseJson);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception thrown while gathering data or issuing the call ends up here and is
            // recorded as a verificationFailed event with the reason "Exception". Counters already
            // incremented stay incremented.
            LogUtil.logException("VerificationHandler", e);
            HashMap<String, Object> verificationFailedProperties = new HashMap<>();
            verificationFailedProperties.put("reason", "Exception");
            DebugEvents.addEvent(this.context, "verificationFailed", verificationFailedProperties);
        }
    }
}
