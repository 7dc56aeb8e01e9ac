/*
 * Shows the services of one subscription, passed as JSON in the launching Intent, in four pager
 * tabs filtered by time unit. onCreate decodes the subscription, builds the pager with its custom
 * tab views, then streams service snapshots from Firebase into the tab fragments, so the pager
 * must exist before loading starts. Subscribing goes through SubscribeDialog, whose success
 * callback onSubscribe updates the buttons, records the subscription on the matching SIM of the
 * cached user model, logs, may dial an activation code and saves the user model. EventBus network
 * events refresh the offline indicator between registration in onCreate and unregistration in
 * onDestroy.
 */
package com.syvofen.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.HomePagerAdapter;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.databinding.ActivityServiceBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.FeedbackDialog;
import com.syvofen.app.android.fragment.ServiceFragment;
import com.syvofen.app.android.fragment.SubscribeDialog;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements SubscribeSuccessInterface so that SubscribeDialog can report a successful
 * subscription back through onSubscribe.
 */
public class ServiceActivity extends AppCompatActivity implements SubscribeDialog.SubscribeSuccessInterface {

    public List<ServiceModel> mServiceModels = new ArrayList<>();
    /**
     * Created in setUpFaceBook during onCreate; onActivityResult forwards every result to it, so
     * it must exist before any result can arrive.
     */
    public CallbackManager callbackManager;
    public static final String EXTRA_SUBSCRIPTION = "extra_subscription";
    public static final String EXTRA_SIM_SLOT = "sim_slot";
    public static final String SUBSCRIPTION_PROVIDER = "subscription_provider";
    ActivityServiceBinding binding;
    SubscriptionModel subscription;
    /**
     * Read from the launching Intent, falling back to SimInfoModel.SIM_SLOT_NONE when the extra is
     * absent.
     */
    int simSlot;
    /**
     * Holds the pager position last reported by onPageSelected, starting at the first tab.
     */
    int selectedTab = 0;
    /**
     * The four tab fragments are assigned in setupViewPager; loadServices adds to them directly,
     * so it must run after that method.
     */
    private ServiceFragment allServiceFragment;
    private ServiceFragment dailyServiceFragment;
    private ServiceFragment weeklyServiceFragment;
    private ServiceFragment monthlyServiceFragment;
    private SubscribeDialog subscribeDialog;
    DialogHelper dialogHelper;

    /**
     * Each snapshot from Firebase is handed to the UI thread before touching fragments. Snapshots
     * without a model are skipped; every other one goes to the all-services fragment plus at most
     * one time-unit fragment. For example a snapshot whose time unit is "weekly" lands in both the
     * all and weekly tabs, while an unknown unit appears only under all. Nothing is requested when
     * subscription is null.
     */
    private void loadServices() {
        if (subscription != null) {
            FirebaseHelper.getServicesChild(subscription.getSubscriptionKey(), 0, mySnapshot -> runOnUiThread(() -> {

                if (mySnapshot.getModel() != null) {
                    allServiceFragment.add(mySnapshot);
                    // The comparison is exact and case-sensitive, so "Daily" would match none of
                    // the three units and show only in the all tab.
                    if (mySnapshot.getModel().getTimeUnit().equals("daily")) {
                        dailyServiceFragment.add(mySnapshot);
                    } else if (mySnapshot.getModel().getTimeUnit().equals("weekly")) {
                        weeklyServiceFragment.add(mySnapshot);

                    } else if (mySnapshot.getModel().getTimeUnit().equals("monthly")) {
                        monthlyServiceFragment.add(mySnapshot);
                    }
                }
            }));
        }


    }


    /**
     * The subscription is serialized to JSON with Gson so onCreate can decode it back with the
     * same class; the SIM slot travels as a plain int extra.
     */
    public static Intent newIntent(Context context, SubscriptionModel subscription, int simSlot) {
        Intent intent = new Intent(context, ServiceActivity.class);
        intent.putExtra(EXTRA_SUBSCRIPTION, new Gson().toJson(subscription));
        intent.putExtra(EXTRA_SIM_SLOT, simSlot);
        return intent;
    }

    /**
     * Highlights exactly one of the four tab views and dims the rest; a position outside 0 to 3
     * leaves every tab's styling unchanged.
     */
    private void selectTab(int pos, View allTabView, View dailyTabView, View weeklyTabView, View monthlyTabView) {
        if (pos == 0) {
            setTabSelectionStatus(allTabView, true);
            setTabSelectionStatus(dailyTabView, false);
            setTabSelectionStatus(weeklyTabView, false);
            setTabSelectionStatus(monthlyTabView, false);
        } else if (pos == 1) {
            setTabSelectionStatus(allTabView, false);
            setTabSelectionStatus(dailyTabView, true);
            setTabSelectionStatus(weeklyTabView, false);
            setTabSelectionStatus(monthlyTabView, false);
        } else if (pos == 2) {
            setTabSelectionStatus(allTabView, false);
            setTabSelectionStatus(dailyTabView, false);
            setTabSelectionStatus(weeklyTabView, true);
            setTabSelectionStatus(monthlyTabView, false);
        } else if (pos == 3) {
            setTabSelectionStatus(allTabView, false);
            setTabSelectionStatus(dailyTabView, false);
            setTabSelectionStatus(weeklyTabView, false);
            setTabSelectionStatus(monthlyTabView, true);
        }
    }

    /**
     * getDimension already returns pixels, which is why the size is applied with COMPLEX_UNIT_PX
     * rather than scaled again.
     */
    private void setTabSelectionStatus(View tabView, boolean isSelected) {
        if (isSelected) {
            ((TextView) tabView.findViewById(R.id.text_tab)).setTextColor(Color.parseColor("#4d4d4d"));
            ((TextView) tabView.findViewById(R.id.text_tab)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home_tab_text_selected));
        } else {
            ((TextView) tabView.findViewById(R.id.text_tab)).setTextColor(Color.parseColor("#c3c3c3"));
            ((TextView) tabView.findViewById(R.id.text_tab)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home_tab_text_unselected));

        }
    }

    private void setUpFaceBook() {
        // The SDK is initialized before the callback manager is created from its factory.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * The order of addFragment calls fixes each fragment's page index, 0 all, 1 daily, 2 weekly, 3
     * monthly, which selectTab and the getTabAt calls below rely on.
     */
    private void setupViewPager() {
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());

        allServiceFragment = ServiceFragment.newInstance("all");
        adapter.addFragment(allServiceFragment, "الكل");

        dailyServiceFragment = ServiceFragment.newInstance("daily");
        adapter.addFragment(dailyServiceFragment, "اليومية");

        weeklyServiceFragment = ServiceFragment.newInstance("weekly");
        adapter.addFragment(weeklyServiceFragment, "الأسبوعية");


        monthlyServiceFragment = ServiceFragment.newInstance("monthly");
        adapter.addFragment(monthlyServiceFragment, "الشهرية");


        ViewPager viewPager = findViewById(R.id.container);

        viewPager.setAdapter(adapter);


        // setupWithViewPager creates one tab per adapter page, so the four getTabAt calls below
        // find a tab only after this line runs.
        binding.tablayout.setupWithViewPager(viewPager);
        // The font change runs on the default tabs before they are replaced by the custom views
        // inflated below.
        MiscUtil.changeTabsFont(binding.tablayout,
                "fonts/cocon_next_font.ttf");

        View allTabView = getLayoutInflater().inflate(R.layout.tab_custom_view, binding.tablayout, false);
        ((TextView) allTabView.findViewById(R.id.text_tab)).setText("الكل");
        binding.tablayout.getTabAt(0).setCustomView(allTabView);

        View dailyTabView = getLayoutInflater().inflate(R.layout.tab_custom_view, binding.tablayout, false);
        ((TextView) dailyTabView.findViewById(R.id.text_tab)).setText("اليومية");
        binding.tablayout.getTabAt(1).setCustomView(dailyTabView);

        View weeklyTabView = getLayoutInflater().inflate(R.layout.tab_custom_view, binding.tablayout, false);
        ((TextView) weeklyTabView.findViewById(R.id.text_tab)).setText("الأسبوعية");
        binding.tablayout.getTabAt(2).setCustomView(weeklyTabView);

        // The last tab uses the layout variant without a bar, unlike the other three.
        View monthlyTabView = getLayoutInflater().inflate(R.layout.tab_custom_view_without_bar, binding.tablayout, false);
        ((TextView) monthlyTabView.findViewById(R.id.text_tab)).setText("الشهرية");
        binding.tablayout.getTabAt(3).setCustomView(monthlyTabView);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected keeps selectedTab and the tab styling in step with swipes as well
                // as tab taps.
                selectedTab = position;
                selectTab(position, allTabView, dailyTabView, weeklyTabView, monthlyTabView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager starts on the first page without a selection callback, so the first tab is
        // highlighted by hand here.
        selectTab(0, allTabView, dailyTabView, weeklyTabView, monthlyTabView);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the custom fonts apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog is added as a fragment over the content view and placed on the back stack so Back
     * removes it; commitAllowingStateLoss lets the commit go through even after state has been
     * saved.
     */
    public void onClickSubscribe(View v) {
        subscribeDialog = SubscribeDialog.newInstance(subscription);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, subscribeDialog).addToBackStack(null).commitAllowingStateLoss();
    }

    public void onClickSubscription(View v) {
        // CLEAR_TOP brings an existing SubscriptionActivity forward and clears activities above
        // it; this screen then finishes itself.
        Intent intent = SubscriptionActivity.newIntent(this, subscription.getOperator());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_service);

        // Registered before anything else can post to it; onDestroy unregisters to stop deliveries
        // to a destroyed activity.
        EventBus.getDefault().register(this);
        // Runs only after setContentView because it reads views from the binding.
        refreshAppOfflineState();
        setUpFaceBook();
        dialogHelper = new DialogHelper(this);

        binding.layoutHome.setOnClickListener(v -> finish());

        // When the extra is missing, Gson returns null for a null string and the activity closes
        // before any UI is bound.
        subscription = new Gson().fromJson(getIntent().getStringExtra(EXTRA_SUBSCRIPTION), SubscriptionModel.class);

        if (subscription == null) {
            finish();
            return;
        }
        binding.setSubscription(subscription);
        simSlot = getIntent().getIntExtra(EXTRA_SIM_SLOT, SimInfoModel.SIM_SLOT_NONE);
        setupViewPager();
        loadServices();
        if (App.getUserModel() == null) finish();
        else {
            // The user model maps subscription keys to SIM slots; any slot other than
            // SIM_SLOT_NONE means this subscription is already active. Selected shows the check
            // icon and subscription button; unselected shows the subscribe button only when the
            // operator is present on some SIM, otherwise neither button.
            boolean isSelected = App.getUserModel().getSubscriptionSimSlot(subscription.getSubscriptionKey()) != SimInfoModel.SIM_SLOT_NONE;
            boolean shouldDisplaySubscribeButton = App.isOperatorFromAnySim(subscription.getOperator());
            binding.iconSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            binding.subscriptionFab.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            binding.subscribeFab.setVisibility(!isSelected && shouldDisplaySubscribeButton ? View.VISIBLE : View.GONE);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onFeedbackClick(View view) {
        FeedbackDialog.newInstance(this).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent event) {
        // Guards the refresh, which dereferences views from the binding.
        if (binding != null) {
            refreshAppOfflineState();
        }
    }

    @Override
    public void onSubscribe(int simSlot, boolean shouldActivateUssd) {
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_subscribed_success_toast, null);
        final Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        binding.iconSelected.setVisibility(View.VISIBLE);
        binding.subscriptionFab.setVisibility(View.VISIBLE);
        binding.subscribeFab.setVisibility(View.GONE);
        // Only slots 0 and 1 with an existing SIM record change the model; favorites are cleared
        // before the new active subscription is stored.
        if (simSlot == 0 && App.getUserModel().getSim1() != null) {
            App.getUserModel().getSim1().removeFavoriteServices();
            App.getUserModel().getSim1().setActiveSubscription(subscription.getSubscriptionKey());
        } else if (simSlot == 1 && App.getUserModel().getSim2() != null) {
            App.getUserModel().getSim2().removeFavoriteServices();
            App.getUserModel().getSim2().setActiveSubscription(subscription.getSubscriptionKey());
        }
        // A log entry is written only for paid users on a real slot, using the operator name of
        // the SIM that was subscribed.
        if (App.getUserModel().getPayment().isPaid() && (simSlot == 0 || simSlot == 1)) {
            String phoneOperator = simSlot == 0 ? App.getTelephonyHelper().getSim1Operator() :
                    App.getTelephonyHelper().getSim2Operator();
            FirebaseHelper.addLog(LogModel.newPackageSubscribe(simSlot, subscription.getTitle(), phoneOperator));
        }

        // Dials the activation code only when the dialog asked for it and the code is non-empty,
        // recording an Answers event first.
        if (shouldActivateUssd && !TextUtils.isEmpty(subscription.getActivateUssdCode())) {
            Answers.getInstance().logCustom(new CustomEvent("Activate Subscription")
                    .putCustomAttribute("subscription", subscription.getTitle())
                    .putCustomAttribute("userType", FirebaseHelper.getUserType()));
            MiscUtil.call(this, subscription.getActivateUssdCode(), simSlot);
        }

        // Saving runs only with an account model present; set3FavoriteServices follows once
        // saveUserModel responds, whatever its result, and replaces the cached user model only
        // when it succeeds.
        if (FirebaseHelper.getAccountModel() != null) {
            FirebaseHelper.saveUserModel(new MySimpleCallBack() {
                @Override
                public void onResponse(SimpleResult result) {
                    FirebaseHelper.set3FavoriteServices(new MyDataCallBack<UserModel>(UserModel.class) {
                        @Override
                        public void onResponse(Result<UserModel> result) {
                            if (result.isSuccessful()) App.setUserModel(result.getData());
                        }
                    });
                }
            });
        }

    }

    /**
     * Delegates to UiUtil with the offline banner and the root view of the current binding.
     */
    public void refreshAppOfflineState() {
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }
}
