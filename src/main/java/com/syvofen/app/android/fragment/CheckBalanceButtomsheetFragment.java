/*
 * Bottom sheet that lets the user pick a SIM tab and then run a balance check or an internet
 * bundle inquiry on it. setupDialog builds the view, shows the dual-SIM row only when dual SIM is
 * active, hides the tab of any slot that is not ready, sets the operator icons and may preselect
 * the second tab. onClick keeps selectedSimSlot and the tab styling in step: layout_sim1 selects
 * slot 0, and any other view id selects slot 1. Both inquiry handlers read selectedSimSlot, so
 * they act on whichever tab was selected last.
 */
package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.FragmentCheckBalanceBinding;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.helper.SimHelper;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.util.MiscUtil;

public class CheckBalanceButtomsheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    FragmentCheckBalanceBinding binding;
    /**
     * Starts at slot 0 and is changed only by onClick.
     */
    int selectedSimSlot = 0;


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_check_balance, null, false);

        if(App.getTelephonyHelper().isDualSimActive()) {
            binding.layoutDualSim.setVisibility(View.VISIBLE);

            // A detached view carrying the first tab's id is passed to onClick to apply the slot-0
            // selected styling without a real tap.
            View view = new View(getActivity());
            view.setId(R.id.layout_sim1);
            onClick(view);
        }
        binding.layoutSim1.setOnClickListener(this);
        // The second SIM tab is made clickable only when slot 1 is ready; otherwise it stays
        // invisible but keeps its space.
        if(App.isSimAndDataReady(1)) {
            binding.layoutSim2.setOnClickListener(this);
            binding.layoutSim2.setVisibility(View.VISIBLE);
        }else{
            binding.layoutSim2.setVisibility(View.INVISIBLE);
        }
        binding.balanceInquiry.setOnClickListener(view -> handleBalanceInquiry());
        binding.internetBundle.setOnClickListener(view -> handleInternetBundleInquiry());

        dialog.setContentView(binding.getRoot());

        // Gives the dialog window a semi-transparent dark background; the next line makes the
        // sheet's parent transparent so only the bound layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        ((View) binding.getRoot().getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // If slot 0 is not ready, its tab becomes invisible but keeps its space; otherwise its
        // logo comes from the stored SIM 1 operator.
        if(App.isSimAndDataReady(0)) {
            binding.imageLogo1.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim1().getInfo().getOperator()));
        }else {
            binding.layoutSim1.setVisibility(View.INVISIBLE);
        }
        // The second logo is set only when dual-SIM data is valid, so the tab can be visible with
        // the layout's default image.
        if(App.isDualAndValidData()) {
            binding.imageLogo2.setImageResource(OperatorConstant.getOperatorDarkIconByKey(App.getUserModel().getSim2().getInfo().getOperator()));
        }

        // Preselects the second tab when slot 1 is ready and is either the default slot or the
        // only ready one. For example, if the default slot is 0 but slot 0 is not ready while slot
        // 1 is, tab 2 is selected. post() queues the click until after the current setup finishes.
        // performClick reaches onClick through the listener set above, which exists under the same
        // slot-1 condition.
        if(App.isSimAndDataReady(1) && (PreferencesHelper.getDefaultSimSlot() == 1 || !App.isSimAndDataReady(0))){
            binding.layoutSim2.post(() -> binding.layoutSim2.performClick());
        }
    }

    private void handleBalanceInquiry() {
        SimHelper.checkBalance(getActivity(), selectedSimSlot);
    }

    private void handleInternetBundleInquiry() {
        // Slot 0 reads the SIM 1 subscription model and any other slot reads SIM 2. Nothing
        // happens when the model is null or has no inquiry code.
        if(selectedSimSlot == 0){
            if(App.getSim1SubscriptionModel() != null && !TextUtils.isEmpty(App.getSim1SubscriptionModel().getInternetInquiryCode())) {
                // On Lollipop and later the code is dialled through MiscUtil on the selected slot.
                // Older versions fire an ACTION_CALL intent built by MiscUtil.getDialIntent, which
                // is given no slot.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    MiscUtil.call(getActivity(),
                            App.getSim1SubscriptionModel().getInternetInquiryCode(),
                            selectedSimSlot);

                else {
                    startActivity(new Intent(Intent.ACTION_CALL,
                            Uri.parse(MiscUtil.getDialIntent(App.getSim1SubscriptionModel().getInternetInquiryCode()))));
                }
            }
        }else{
            if(App.getSim2SubscriptionModel() != null && !TextUtils.isEmpty(App.getSim2SubscriptionModel().getInternetInquiryCode())) {
                // Same split as for SIM 1, using the SIM 2 inquiry code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    MiscUtil.call(getActivity(),
                            App.getSim2SubscriptionModel().getInternetInquiryCode(),
                            selectedSimSlot);

                else {
                    startActivity(new Intent(Intent.ACTION_CALL,
                            Uri.parse(MiscUtil.getDialIntent(App.getSim2SubscriptionModel().getInternetInquiryCode()))));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_sim1:
                selectedSimSlot = 0;
                binding.layoutSim1.setBackgroundResource(R.drawable.bottom_sheet_tab_light_bg);
                binding.imageLogo1.setColorFilter(Color.parseColor("#4e394c"));
                binding.textSim1.setTextColor(Color.WHITE);
                binding.layoutSim2.setBackgroundResource(R.drawable.bottom_sheet_tab_dark_bg);
                binding.imageLogo2.setColorFilter(Color.parseColor("#817478"));
                binding.textSim2.setTextColor(Color.parseColor("#5d4a58"));
                break;

            // Handles layout_sim2 and also any view id other than layout_sim1, styling tab 2 as
            // selected and tab 1 as dark.
            default:
                selectedSimSlot = 1;
                binding.layoutSim1.setBackgroundResource(R.drawable.bottom_sheet_tab_dark_bg);
                binding.imageLogo1.setColorFilter(Color.parseColor("#817478"));
                binding.textSim1.setTextColor(Color.parseColor("#5d4a58"));
                binding.layoutSim2.setBackgroundResource(R.drawable.bottom_sheet_tab_light_bg);
                binding.imageLogo2.setColorFilter(Color.parseColor("#4e394c"));
                binding.textSim2.setTextColor(Color.WHITE);
                break;
        }

    }

}
