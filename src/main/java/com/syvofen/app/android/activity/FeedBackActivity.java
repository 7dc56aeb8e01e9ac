/*
 * Shows a feedback form whose send action checks connectivity and requires a non-empty comment,
 * then thanks the user with a centered toast and closes the screen. Between onCreate and onDestroy
 * the activity is registered with EventBus, so network status events refresh an offline indicator
 * drawn from the binding's views. The home layout and the action bar home item both close the
 * screen.
 */
package com.syvofen.app.android.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.ActivityFeedBackBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FeedBackActivity extends AppCompatActivity {
    private String TAG = FeedBackActivity.class.getSimpleName();
    DialogHelper dialogHelper;
    ActivityFeedBackBinding feedBackBinding;

    /**
     * Only length is tested, so a comment of only spaces, such as " ", still passes.
     */
    private boolean checkValidation() {
        return !TextUtils.isEmpty(feedBackBinding.editComment.getText().toString());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedBackBinding = DataBindingUtil.setContentView(this, R.layout.activity_feed_back);
        dialogHelper = new DialogHelper(this);
        findViewById(R.id.layout_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This pairs with the unregister in onDestroy; a subscriber left registered would keep the
        // destroyed activity reachable from the EventBus default instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread even when it was posted from a
     * background thread, so the handler can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent event) {
        if (feedBackBinding != null) {
            refreshAppOfflineState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        // Returning true for every item marks each selection as handled, including items other
        // than home.
        return true;
    }

    public void onclickSendFeedback(View view) {
        // Connectivity is checked before validation, so with no network only the network toast
        // appears, even if the comment is empty.
        if (!MiscUtil.hasConnectivity(this)) {
            Toast.makeText(this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty comment leaves the screen open and shows no message.
        if (checkValidation()) {
            // When there is no SIM 1 or it has no number, SIM 2's number is read, but the value is
            // not kept.
            if (App.getUserModel().getSim1() == null || TextUtils.isEmpty(App.getUserModel().getSim1().getInfo().getSimNumber())) {
                App.getUserModel().getSim2().getInfo().getSimNumber();
            }
            String message = feedBackBinding.editComment.getText().toString();

            Toast toast = Toast.makeText(this, "شكرا\u064b" + " " + "لإهتمامك بجودة التطبيق و إبداء ملاحظاتك. لا تتوقف عن ذلك" + " " + "\uD83D\uDC4D", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // The toast is shown by the system, so it stays visible after the activity finishes.
            finish();
        }
    }

    public void refreshAppOfflineState() {
        // The refresh is handed to UiUtil along with the offline line view and the root view.
        UiUtil.refreshAppOfflineState(this, feedBackBinding.offlineLine, feedBackBinding.getRoot());
    }
}
