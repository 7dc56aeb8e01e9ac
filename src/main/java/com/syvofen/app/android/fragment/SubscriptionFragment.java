/*
 * Lists subscription offers vertically, marks those the user already holds and puts offers of type
 * "pre" ahead of the rest. updateData may be called before the view exists: it keeps the incoming
 * list and a reordered copy, and setupRecyclerAdapter pushes that copy once the view is built.
 * onResume and updateSimType run the stored list through updateData again, so the marks follow
 * changes in the user model. Tapping an item opens ServiceActivity with that offer and the slot it
 * is subscribed on.
 */
package com.syvofen.app.android.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.ServiceActivity;
import com.syvofen.app.android.adapter.BindingBaseAdapter;
import com.syvofen.app.android.databinding.FragmentSubscriptionBinding;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.model.SubscriptionModel;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionFragment extends Fragment {
    FragmentSubscriptionBinding binding;
    private BindingBaseAdapter<MySnapshot<SubscriptionModel>> subscriptionAdapter;
    private List<MySnapshot<SubscriptionModel>> allDataList = new ArrayList<>();
    private List<MySnapshot<SubscriptionModel>> filteredData = new ArrayList<>();

    String simType = "pre";

    public SubscriptionFragment() {
    }

    public static SubscriptionFragment newInstance(String providerName) {
        Bundle args = new Bundle();
        args.putString("subscription_provider", providerName);
        SubscriptionFragment fragment = new SubscriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerAdapter() {
        subscriptionAdapter = new BindingBaseAdapter<>(R.layout.layout_sim_subscription_large, BR.mySnapshot);
        binding.subscriptionRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.subscriptionRecyclerview.setAdapter(subscriptionAdapter);
        subscriptionAdapter.setOnItemClickListener(new BindingBaseAdapter.ItemClickListener<MySnapshot<SubscriptionModel>>() {
            @Override
            public void onItemClick(MySnapshot<SubscriptionModel> item, int position) {

                // With no user model loaded, taps do nothing.
                if (App.getUserModel() != null) {
                    // For an offer the user does not hold, this may be SIM_SLOT_NONE, and it is
                    // passed on unchanged.
                    int simSlot = App.getUserModel().getSubscriptionSimSlot(item.getModel().getSubscriptionKey());
                    Intent intent = ServiceActivity.newIntent(getActivity(), item.getModel(), simSlot);
                    startActivity(intent);
                }
            }
        });
        // Shows whatever updateData already prepared, so data delivered before onCreateView is not
        // lost.
        subscriptionAdapter.update(filteredData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_subscription, container, false);
        setupRecyclerAdapter();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData(allDataList);

    }

    public void updateData(List<MySnapshot<SubscriptionModel>> dataList) {
        // The list reference is kept rather than copied; onResume and updateSimType reorder this
        // same list again.
        allDataList = dataList;

        List<MySnapshot<SubscriptionModel>> fixedSubscriptions = new ArrayList<>();
        List<MySnapshot<SubscriptionModel>> otherSubscriptions = new ArrayList<>();

        for (int i = 0; i < allDataList.size(); i++) {
            MySnapshot<SubscriptionModel> data = allDataList.get(i);
            // An item is marked only when a user model exists and returns a real slot for its key;
            // with no user model, every item is unmarked.
            if (App.getUserModel() != null && App.getUserModel().getSubscriptionSimSlot(data.getModel().getSubscriptionKey()) != SimInfoModel.SIM_SLOT_NONE) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
            // The split keeps the original order inside each group, for example [A post, B pre, C
            // post] becomes [B, A, C].
            if (data.getModel().getType().equals("pre")) fixedSubscriptions.add(data);
            else otherSubscriptions.add(data);
        }

        filteredData = new ArrayList<>(fixedSubscriptions);
        filteredData.addAll(otherSubscriptions);
        // The adapter is null until onCreateView, so in that case the result is only stored for
        // setupRecyclerAdapter.
        if (subscriptionAdapter != null)
            subscriptionAdapter.update(filteredData);
    }

    public void updateSimType(String type) {
        simType = type;
        updateData(allDataList);
    }
}
