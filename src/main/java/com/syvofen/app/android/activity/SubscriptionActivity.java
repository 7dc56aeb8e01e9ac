package com.syvofen.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.HomePagerAdapter;
import com.syvofen.app.android.databinding.ActivitySubscriptionBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.SubscriptionFragment;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.Sim;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All subscriptions, one tab per operator. Any operator can be browsed, not only those of the
 * user's SIMs, because ServiceActivity opens this screen for the operator of the subscription it
 * shows.
 */
public class SubscriptionActivity extends BaseActivity {

    /**
     * The order here is the tab order, and a key's index in this list is the tab position that
     * setupViewPager selects for it.
     */
    private static final List<String> OPERATORS = Arrays.asList(
            OperatorConstant.OPERATOR_MTN_KEY,
            OperatorConstant.OPERATOR_ZAIN_KEY,
            OperatorConstant.OPERATOR_SUDANI_KEY);

    ActivitySubscriptionBinding binding;

    /**
     * The operator key selects the first tab shown; the same key SubscriptionFragment uses for its
     * provider.
     */
    public static Intent newIntent(Context context, String operatorKey) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.putExtra(ServiceActivity.SUBSCRIPTION_PROVIDER, operatorKey);
        return intent;
    }

    /**
     * The operator from the intent; without one, the operator of the user's first SIM, so the
     * home screen opens on the user's own subscriptions. Null when neither is known.
     */
    private String getSelectedOperator() {
        // An operator passed in the intent always wins over the user's SIMs.
        String operator = getIntent().getStringExtra(ServiceActivity.SUBSCRIPTION_PROVIDER);
        if (TextUtils.isEmpty(operator) && App.getUserModel() != null) {
            // SIM 1 is preferred, and SIM 2 is used only when there is no SIM 1.
            Sim sim = App.getUserModel().getSim1() != null ? App.getUserModel().getSim1() : App.getUserModel().getSim2();
            if (sim != null) operator = sim.getInfo().getOperator();
        }
        return operator;
    }

    /**
     * Each tab's list is read from Room off the main thread and handed to its fragment on the UI
     * thread; updateData may run before the fragment's view exists.
     */
    private void setupViewPager() {
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        for (String operator : OPERATORS) {
            SubscriptionFragment fragment = SubscriptionFragment.newInstance(operator);
            adapter.addFragment(fragment, OperatorConstant.getFormatedOperatorName(operator));
            // Each loop pass captures its own fragment, so every list reaches the tab of its own
            // operator.
            FirebaseHelper.getSubscriptions(operator, list -> runOnUiThread(() -> fragment.updateData(list)));
        }
        binding.container.setAdapter(adapter);
        binding.tablayout.setupWithViewPager(binding.container);
        MiscUtil.changeTabsFont(binding.tablayout, "fonts/cocon_next_font.ttf");

        // An unknown operator leaves the first tab selected.
        int selected = OPERATORS.indexOf(getSelectedOperator());
        // Index 0 is already the current page after setAdapter, so only a later tab needs moving
        // to.
        if (selected > 0) {
            binding.container.setCurrentItem(selected);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subscription);
        // Registered after the binding is set, so events never see a null binding. Matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        refreshAppOfflineState();
        binding.layoutHome.setOnClickListener(v -> finish());
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent event) {
        // refreshAppOfflineState reads views from the binding.
        if (binding != null) {
            refreshAppOfflineState();
        }
    }

    public void refreshAppOfflineState() {
        // Only valid after setContentView in onCreate, because it needs binding.offlineLine and
        // the root view.
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }
}
