/*
 * Shows the subscription choices for each valid SIM during registration and stores the chosen
 * subscription key on the shared registration data that RegisterActivity holds statically. setupUi
 * decides which SIM panels are visible and whether the Next button or the call panel is shown. It
 * builds one horizontal list per valid SIM and plays a scroll hint on each. On a single-SIM device
 * a tap on a subscription finishes the step at once; on a dual-SIM device each list raises its own
 * flag, and Next is enabled only when both flags are set. onSubscriptionSelectComplete then either
 * saves the user through FirebaseHelper, when an account model exists, or opens a login dialog
 * whose callback stores the user locally; both paths start MainActivity and finish the host.
 */
package com.syvofen.app.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.RegisterActivity;
import com.syvofen.app.android.adapter.BindingBaseAdapter;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.databinding.FragmentRegisterSubscription2Binding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.util.EventUtils;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.view.SimLayout;

import java.util.List;

public class RegisterSubscription2Fragment extends Fragment implements View.OnClickListener
{
	/**
	 * Static, so it is shared by every instance and set from outside this class. The first
	 * completion path that sees it true (a tap on a single-SIM list, or Next) clears the account
	 * model in both FirebaseHelper and PreferencesHelper, then resets the flag, so the clearing
	 * happens once each time the flag is raised.
	 */
	public static boolean resetAccountModel;
	FragmentRegisterSubscription2Binding registerBinding;
	DialogHelper dialogHelper;
	private String TAG = RegisterSubscription2Fragment.class.getSimpleName();
	private BindingBaseAdapter<MySnapshot<SubscriptionModel>> subscriptionAdapterSim1;
	private BindingBaseAdapter<MySnapshot<SubscriptionModel>> subscriptionAdapterSim2;
	private FacebookLoginDialog facebookLoginDialog;
	/**
	 * This flag and isSecondSet are set only on dual-SIM devices, when the matching list has
	 * stored a non-empty active subscription. Nothing here sets them back to false, so once both
	 * are true Next stays enabled even if a later tap changes a choice.
	 */
	private boolean isFirstSet = false;
	private boolean isSecondSet = false;

	/**
	 * This and the next two helpers cast the host to RegisterActivity, so they need the fragment
	 * to be attached to that activity.
	 */
	private boolean isDualSim()
	{
		return ((RegisterActivity) getActivity()).isDualSim();
	}

	private boolean isSim1Valid()
	{
		return ((RegisterActivity) getActivity()).isSim1Valid();
	}

	private boolean isSim2Valid()
	{
		return ((RegisterActivity) getActivity()).isSim2Valid();
	}

	public static Fragment newInstance()
	{
		Bundle args = new Bundle();
		RegisterSubscription2Fragment fragment = new RegisterSubscription2Fragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void setUpSubscription1Adapter()
	{
		// Each row uses the short subscription layout, with the snapshot bound to the
		// BR.mySnapshot variable.
		subscriptionAdapterSim1 = new BindingBaseAdapter<>(R.layout.layout_sim_subscription_short, BR.mySnapshot);
		subscriptionAdapterSim1.update(RegisterActivity.sUserRegistrationData.getSim1SubscriptionsBySimType());
		// A tap clears selection on every item and marks each as anySelected, then selects only
		// the tapped position and rebinds the list. Example: tapping position 2 of four items
		// leaves items 0, 1 and 3 unselected with anySelected true, and item 2 selected.
		subscriptionAdapterSim1.setOnItemClickListener((item, position) -> {
			List<MySnapshot<SubscriptionModel>> items = subscriptionAdapterSim1.getItems();
			for (MySnapshot<SubscriptionModel> subscriptionModelMySnapshot : items)
			{
				subscriptionModelMySnapshot.setSelected(false);
				subscriptionModelMySnapshot.setAnySelected(true);
			}
			items.get(position).setSelected(true);
			subscriptionAdapterSim1.update(items);
			if (RegisterActivity.sUserRegistrationData != null)
			{
				// The key written here is what onSubscriptionSelectComplete later reads to pick
				// favorite services for SIM 1.
				RegisterActivity.sUserRegistrationData.userModel.getSim1().setActiveSubscription(item.getModel().getSubscriptionKey());
				if (isDualSim()) //Check if isDualSim -> if true --> wait for Sim2 select before we continue
				{
					// Reads the stored key back, so an empty key does not count as a completed SIM
					// 1 choice.
					if (!TextUtils.isEmpty(RegisterActivity.sUserRegistrationData.userModel.getSim1().getActiveSubscription()))
					{
						isFirstSet = true;
						updateNextButtonStatus();
					}

				}
				else //Not Dual-Sim
				{
					if (resetAccountModel)
					{
						FirebaseHelper.setAccountModel(null);
						PreferencesHelper.setAccountModel(null);
						resetAccountModel = false;
					}
					onSubscriptionSelectComplete();
				}
			}
		});
		registerBinding.recyclerViewSim1Subscriptions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		registerBinding.recyclerViewSim1Subscriptions.setAdapter(subscriptionAdapterSim1);
	}

	private void setUpSubscription2Adapter()
	{
		subscriptionAdapterSim2 = new BindingBaseAdapter<>(R.layout.layout_sim_subscription_short, BR.mySnapshot);
		// Mirrors the SIM 1 adapter, but writes into sim2 of the user model and raises
		// isSecondSet.
		subscriptionAdapterSim2.update(RegisterActivity.sUserRegistrationData.getSim2SubscriptionsBySimType());
		subscriptionAdapterSim2.setOnItemClickListener((item, position) -> {
			List<MySnapshot<SubscriptionModel>> items = subscriptionAdapterSim2.getItems();
			for (MySnapshot<SubscriptionModel> subscriptionModelMySnapshot : items)
			{
				subscriptionModelMySnapshot.setSelected(false);
				subscriptionModelMySnapshot.setAnySelected(true);
			}
			items.get(position).setSelected(true);
			subscriptionAdapterSim2.update(items);
			if (RegisterActivity.sUserRegistrationData != null)
			{
				RegisterActivity.sUserRegistrationData.userModel.getSim2().setActiveSubscription(item.getModel().getSubscriptionKey());
				if (isDualSim()) //Check if isDualSim -> if true --> wait for Sim1 select before we continue
				{
					if (!TextUtils.isEmpty(RegisterActivity.sUserRegistrationData.userModel.getSim2().getActiveSubscription()))
					{
						isSecondSet = true;
						updateNextButtonStatus();
					}

				}
				else
				{
					if (resetAccountModel)
					{
						FirebaseHelper.setAccountModel(null);
						PreferencesHelper.setAccountModel(null);
						resetAccountModel = false;
					}
					onSubscriptionSelectComplete();
				}
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		// The SIM 2 list lays out from its end, unlike the SIM 1 list.
		layoutManager.setStackFromEnd(true);
		registerBinding.recyclerViewSim2Subscriptions.setLayoutManager(layoutManager);
		registerBinding.recyclerViewSim2Subscriptions.setAdapter(subscriptionAdapterSim2);
	}

	private void setupUi()
	{
		// Dual SIM shows both panels and Next. Single SIM shows the call panel, hides Next, and
		// shows only the panel of SIM 1 when it is valid, otherwise the panel of SIM 2.
		if (isDualSim())
		{
			registerBinding.callLayoutHead.setVisibility(View.GONE);
			registerBinding.buttonNext.setVisibility(View.VISIBLE);
			registerBinding.secondSimLayout.setVisibility(View.VISIBLE);
			registerBinding.firstSimLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			registerBinding.callLayoutHead.setVisibility(View.VISIBLE);
			registerBinding.buttonNext.setVisibility(View.GONE);
			if (isSim1Valid())
			{
				registerBinding.secondSimLayout.setVisibility(View.GONE);
				registerBinding.firstSimLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				registerBinding.firstSimLayout.setVisibility(View.GONE);
				registerBinding.secondSimLayout.setVisibility(View.VISIBLE);
			}
		}
		// An adapter is built only when the SIM is valid and has a model. Otherwise its field
		// stays null, and the scroll hint below is skipped for that list.
		if (isSim2Valid() && RegisterActivity.sUserRegistrationData.userModel.getSim2() != null)
		{
			setUpSubscription2Adapter();
			// Pins the scroll view above the Next button so the lists end above it; this rule is
			// added only when SIM 2 is set up.
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) registerBinding.scrollView.getLayoutParams();
			params1.addRule(RelativeLayout.ABOVE, R.id.button_next);
			registerBinding.scrollView.setLayoutParams(params1);
			int operatorLogoSim2 = OperatorConstant.getLogoByOperatorName(((RegisterActivity) getActivity()).getSim2Operator());
			registerBinding.customLayoutSim2.removeAllViews();
			registerBinding.customLayoutSim2.addView(new SimLayout(getActivity(), 2, false, operatorLogoSim2));
			registerBinding.textPhoneSim2.setText(RegisterActivity.sUserRegistrationData.userModel.getSim2().getInfo().getSimNumber());
			registerBinding.textSim2TypeHead.setVisibility(View.GONE);
		}
		if (isSim1Valid() && RegisterActivity.sUserRegistrationData.userModel.getSim1() != null)
		{
			setUpSubscription1Adapter();
			int operatorLogoSim1 = OperatorConstant.getLogoByOperatorName(((RegisterActivity) getActivity()).getSim1Operator());
			// Only SIM 1's operator logo goes into the header image.
			registerBinding.imageTelcomLogo.setImageResource(operatorLogoSim1);
			registerBinding.customLayoutSim1.removeAllViews();
			registerBinding.customLayoutSim1.addView(new SimLayout(getActivity(), 1, true, operatorLogoSim1));
			registerBinding.textPhoneSim1.setText(RegisterActivity.sUserRegistrationData.userModel.getSim1().getInfo().getSimNumber());
			registerBinding.textSim1TypeHead.setVisibility(View.GONE);
		}
		if (subscriptionAdapterSim1 != null)
		{
			showScrollHint(registerBinding.recyclerViewSim1Subscriptions, subscriptionAdapterSim1);
		}
		if (subscriptionAdapterSim2 != null)
		{
			showScrollHint(registerBinding.recyclerViewSim2Subscriptions, subscriptionAdapterSim2);
		}
	}

	/**
	 * This method only enables Next and makes it fully opaque; it never disables or dims the
	 * button itself.
	 */
	private void updateNextButtonStatus()
	{
		if (isFirstSet && isSecondSet)
		{
			registerBinding.buttonNext.setEnabled(true);
			registerBinding.buttonNext.setAlpha(1.0f);
		}
	}

	// Scrolls to the last item and back to the first to hint that the list scrolls
	<T> void showScrollHint(@NonNull RecyclerView scroller, @NonNull BindingBaseAdapter<T> subscriptionsAdapter)
	{
		// Skipped for an empty list. With 5 items it scrolls to position 4, then 1500 ms later
		// scrolls back to 0 through a Handler on the calling thread, which is the main thread when
		// called from setupUi.
		if (subscriptionsAdapter.getItemCount() > 0)
		{
			scroller.smoothScrollToPosition(subscriptionsAdapter.getItemCount() - 1);
			new Handler().postDelayed(() -> scroller.smoothScrollToPosition(0), 1500);
		}
	}

	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		// The two ids are tested with separate ifs, but a view has one id, so at most one branch
		// runs.
		if (viewId == R.id.button_next)
		{
			if (resetAccountModel)
			{
				FirebaseHelper.setAccountModel(null);
				PreferencesHelper.setAccountModel(null);
				resetAccountModel = false;
			}
			onSubscriptionSelectComplete();

		}
		if (viewId == R.id.layout_call)
		{
			// If both SIMs were valid, both calls would start, slot 0 and then slot 1. setupUi
			// shows the call panel only in single-SIM mode.
			if (isSim1Valid())
			{ //Call for simSlot 0
				MiscUtil.call(getActivity(), OperatorConstant.getHelplineNumber(RegisterActivity.sUserRegistrationData.userModel.getSim1().getInfo().getOperator()), 0);
			}
			if (isSim2Valid())
			{ //Call for simSlot 1
				MiscUtil.call(getActivity(), OperatorConstant.getHelplineNumber(RegisterActivity.sUserRegistrationData.userModel.getSim2().getInfo().getOperator()), 1);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The binding is inflated and the listeners are attached before setupUi, which reads
		// registerBinding.
		registerBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_register_subscription2, container, false);
		registerBinding.buttonNext.setOnClickListener(this);
		registerBinding.layoutCall.setOnClickListener(this);
		dialogHelper = new DialogHelper(getActivity());
		EventUtils.log(EventUtils.EVENT_REGISTERATION_SUBSCRIOTION);
		setupUi();
		return registerBinding.getRoot();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (dialogHelper != null)
		{
			dialogHelper.dismiss();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The flags are fields, so they outlive a rebuilt view; applying them again on resume
		// restores the enabled Next state.
		updateNextButtonStatus();
	}

	public void onSubscriptionSelectComplete()
	{
		// Without connectivity only a toast is shown; nothing is saved, and the stored selection
		// stays in place for a retry.
		if (!MiscUtil.hasConnectivity(getActivity()))
		{
			Toast.makeText(getActivity(), R.string.network_not_available, Toast.LENGTH_LONG).show();
		}
		else
		{
			if (FirebaseHelper.getAccountModel() != null)
			{
				// The wait dialog is not dismissed on the success path; onDestroy dismisses it
				// when the activity finishes.
				dialogHelper.show(null, getString(R.string.please_wait), false);
				FirebaseHelper.saveUser(RegisterActivity.sUserRegistrationData.userModel, new MySimpleCallBack()
				{
					@Override
					public void onResponse(SimpleResult result)
					{
						if (result.isSuccessful())
						{
							// After the save succeeds, set3FavoriteServices runs. On success the
							// returned user is stored in App; on failure a toast is shown. Either
							// way the code goes to MainActivity with RESULT_OK and finishes.
							FirebaseHelper.set3FavoriteServices(new MyDataCallBack<UserModel>(UserModel.class)
							{
								@Override
								public void onResponse(Result<UserModel> result)
								{
									// The callback can arrive after the activity has gone or is
									// finishing, so all UI work and navigation are guarded.
									if (getActivity() != null && !getActivity().isFinishing())
									{
										if (result.isSuccessful())
										{
											App.setUserModel(result.getData());
											EventUtils.log(EventUtils.EVENT_REGISTERATION_SUBSCRIOTION);
										}
										else
										{
											Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
										}
										if (getActivity() != null && !getActivity().isFinishing())
										{
											EventUtils.log(EventUtils.EVENT_REGISTERATION_SIGNUP);
											startActivity(new Intent(getActivity(), MainActivity.class));
											getActivity().setResult(Activity.RESULT_OK);
											getActivity().finish();
										}
									}
								}
							});
						}
						else
						{
							// On a failed save the server message is shown, the wait dialog is
							// closed, and the user stays on this screen.
							Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
							dialogHelper.dismiss();
						}
					}
				});
			}
			else
			{
				// The dialog callback first dismisses the dialog. If registration data and a user
				// model exist, it adds favorites for each SIM that has a non-empty active
				// subscription, saves the user locally, and navigates.
				facebookLoginDialog = FacebookLoginDialog.newInstance((RegisterActivity) getActivity(), ((RegisterActivity) getActivity()).facebookHelper, view -> {
					facebookLoginDialog.dismiss();
					if (RegisterActivity.sUserRegistrationData != null && RegisterActivity.sUserRegistrationData.userModel != null)
					{
						if (RegisterActivity.sUserRegistrationData.userModel.getSim1() != null && !TextUtils.isEmpty(RegisterActivity.sUserRegistrationData.userModel.getSim1().getActiveSubscription()))
						{
							/**
							 * Set up to 3 services of the active subscription as favorites
							 */
							List<ServiceModel> services = App.db.servicesDao().getBySubscriptionKey(RegisterActivity.sUserRegistrationData.userModel.getSim1().getActiveSubscription());
							// Both bounds limit the loop. Example: 5 services add indices 0, 1 and
							// 2; 2 services add only 0 and 1; an empty result adds none.
							for (int i = 0; i < services.size() && i < 3; i++)
							{ // set the 3 services as favorites
								RegisterActivity.sUserRegistrationData.userModel.getSim1().addFavoriteService(services.get(i).getServiceKey());
							}
						}
						if (RegisterActivity.sUserRegistrationData.userModel.getSim2() != null && !TextUtils.isEmpty(RegisterActivity.sUserRegistrationData.userModel.getSim2().getActiveSubscription()))
						{
							/**
							 * Set up to 3 services of the active subscription as favorites
							 */
							List<ServiceModel> services = App.db.servicesDao().getBySubscriptionKey(RegisterActivity.sUserRegistrationData.userModel.getSim2().getActiveSubscription());
							for (int i = 0; i < services.size() && i < 3; i++)
							{ // set the 3 services as favorites
								RegisterActivity.sUserRegistrationData.userModel.getSim2().addFavoriteService(services.get(i).getServiceKey());
							}
						}
						// This path stores the user only through PreferencesHelper; no remote save
						// is made here.
						PreferencesHelper.setUserModel(RegisterActivity.sUserRegistrationData.userModel);
						if (getActivity() != null && !getActivity().isFinishing())
						{
							EventUtils.log(EventUtils.EVENT_REGISTERATION_SIGNUP);
							startActivity(new Intent(getActivity(), MainActivity.class));
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					}
					else
					{
						// Without registration data the code still opens MainActivity, but it does
						// not set RESULT_OK on the host.
						if (getActivity() != null && !getActivity().isFinishing())
						{
							EventUtils.log(EventUtils.EVENT_REGISTERATION_SIGNUP);
							startActivity(new Intent(getActivity(), MainActivity.class));
							getActivity().finish();
						}
					}
				});
				// The lambda reads the facebookLoginDialog field, which is assigned before show,
				// so the field is set by the time any click arrives.
				facebookLoginDialog.show();
			}
		}
	}
}
