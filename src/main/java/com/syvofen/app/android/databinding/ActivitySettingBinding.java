/*
 * Holds typed references to the views of the settings screen and keeps them in step with one
 * included upgrade-warning layout. The static block tells mapBindings which slot of a 52-element
 * array each view lands in. Slots 0 to 2 hold the root and two containers used only inside this
 * class, slot 3 holds the included layout, and slots 4 to 51 hold views found by id. The
 * constructor casts each slot into a final field, then calls invalidateAll so that the first
 * executeBindings pass draws the SIM chip backgrounds. Dirty flags record pending work: the
 * included binding's changes set bit 0, a full invalidation sets bit 1, and executeBindings clears
 * both under the instance lock before acting.
 */
package com.syvofen.app.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingAdapterMethods;

public class ActivitySettingBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 52 must match the count passed to mapBindings in the constructor. The one
        // include says that inside the view at slot 0, the layout named
        // layout_upgrade_warning_dialog is bound into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(52);
        sIncludes.setIncludes(0, 
            new String[] {"layout_upgrade_warning_dialog"},
            new int[] {3},
            new int[] {R.layout.layout_upgrade_warning_dialog});
        // Maps each view id to its slot in the bindings array. The constructor reads these same
        // slot numbers, so an id moved here must be moved there too, or a cast will throw
        // ClassCastException or pick the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.toolbar_title, 5);
        sViewsWithIds.put(R.id.layout_home, 6);
        sViewsWithIds.put(R.id.layout_logout, 7);
        sViewsWithIds.put(R.id.offline_line, 8);
        sViewsWithIds.put(R.id.layout_anonymous_user, 9);
        sViewsWithIds.put(R.id.facebook_login_button, 10);
        sViewsWithIds.put(R.id.facebook_login__button_hidden, 11);
        sViewsWithIds.put(R.id.layout_registered_user, 12);
        sViewsWithIds.put(R.id.image_profile, 13);
        sViewsWithIds.put(R.id.text_facebook_login, 14);
        sViewsWithIds.put(R.id.text_facebook_name, 15);
        sViewsWithIds.put(R.id.layout_facebook_page, 16);
        sViewsWithIds.put(R.id.logout_button, 17);
        sViewsWithIds.put(R.id.layout_app_updated, 18);
        sViewsWithIds.put(R.id.app_updated_status_text, 19);
        sViewsWithIds.put(R.id.layout_app_need_update, 20);
        sViewsWithIds.put(R.id.title1, 21);
        sViewsWithIds.put(R.id.sd, 22);
        sViewsWithIds.put(R.id.layout_update_app_action, 23);
        sViewsWithIds.put(R.id.sim_selection_layout, 24);
        sViewsWithIds.put(R.id.first_sim_layout, 25);
        sViewsWithIds.put(R.id.layout_sim1, 26);
        sViewsWithIds.put(R.id.text_phone_sim1, 27);
        sViewsWithIds.put(R.id.image_sim1_icon, 28);
        sViewsWithIds.put(R.id.icon_selected1, 29);
        sViewsWithIds.put(R.id.text_number1, 30);
        sViewsWithIds.put(R.id.edit_number1, 31);
        sViewsWithIds.put(R.id.layout_save_cancel_sim1, 32);
        sViewsWithIds.put(R.id.text_cancel_sim1, 33);
        sViewsWithIds.put(R.id.text_save_sim1, 34);
        sViewsWithIds.put(R.id.layout_space, 35);
        sViewsWithIds.put(R.id.second_sim_layout, 36);
        sViewsWithIds.put(R.id.layout_sim2, 37);
        sViewsWithIds.put(R.id.text_phone_sim2, 38);
        sViewsWithIds.put(R.id.image_sim2_icon, 39);
        sViewsWithIds.put(R.id.icon_selected2, 40);
        sViewsWithIds.put(R.id.tex_number2, 41);
        sViewsWithIds.put(R.id.edit_number2, 42);
        sViewsWithIds.put(R.id.layout_save_cancel_sim2, 43);
        sViewsWithIds.put(R.id.text_cancel_sim2, 44);
        sViewsWithIds.put(R.id.text_save_sim2, 45);
        sViewsWithIds.put(R.id.save_sim_pin_layouts, 46);
        sViewsWithIds.put(R.id.text_title5, 47);
        sViewsWithIds.put(R.id.save_pin_sim1_layout, 48);
        sViewsWithIds.put(R.id.switch_sim1_save_pin, 49);
        sViewsWithIds.put(R.id.save_pin_sim2_layout, 50);
        sViewsWithIds.put(R.id.switch_sim2_save_pin, 51);
    }
    // views
    @NonNull
    public final FrameLayout appBar;
    @NonNull
    public final TextView appUpdatedStatusText;
    @NonNull
    public final EditText editNumber1;
    @NonNull
    public final EditText editNumber2;
    @NonNull
    public final ImageView facebookLoginButton;
    @NonNull
    public final LoginButton facebookLoginButtonHidden;
    @NonNull
    public final RelativeLayout firstSimLayout;
    @NonNull
    public final ImageView iconSelected1;
    @NonNull
    public final ImageView iconSelected2;
    @NonNull
    public final ImageView imageProfile;
    @NonNull
    public final ImageView imageSim1Icon;
    @NonNull
    public final ImageView imageSim2Icon;
    @NonNull
    public final LinearLayout layoutAnonymousUser;
    @NonNull
    public final RelativeLayout layoutAppNeedUpdate;
    @NonNull
    public final LinearLayout layoutAppUpdated;
    @NonNull
    public final LinearLayout layoutFacebookPage;
    @NonNull
    public final RelativeLayout layoutHome;
    @NonNull
    public final RelativeLayout layoutLogout;
    @NonNull
    public final RelativeLayout layoutRegisteredUser;
    @NonNull
    public final LinearLayout layoutSaveCancelSim1;
    @NonNull
    public final LinearLayout layoutSaveCancelSim2;
    @NonNull
    public final RelativeLayout layoutSim1;
    @NonNull
    public final RelativeLayout layoutSim2;
    @NonNull
    public final Space layoutSpace;
    @NonNull
    public final LinearLayout layoutUpdateAppAction;
    @NonNull
    public final TextView logoutButton;
    /**
     * The root and the two containers at slots 1 and 2 are private; executeBindings paints the
     * latter two with the SIM chip drawable.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    public final View offlineLine;
    @NonNull
    public final LinearLayout savePinSim1Layout;
    @NonNull
    public final LinearLayout savePinSim2Layout;
    @NonNull
    public final RelativeLayout saveSimPinLayouts;
    @NonNull
    public final TextView sd;
    @NonNull
    public final RelativeLayout secondSimLayout;
    @NonNull
    public final LinearLayout simSelectionLayout;
    @NonNull
    public final SwitchCompat switchSim1SavePin;
    @NonNull
    public final SwitchCompat switchSim2SavePin;
    @NonNull
    public final TextView texNumber2;
    @NonNull
    public final TextView textCancelSim1;
    @NonNull
    public final TextView textCancelSim2;
    @NonNull
    public final TextView textFacebookLogin;
    @NonNull
    public final TextView textFacebookName;
    @NonNull
    public final TextView textNumber1;
    @NonNull
    public final TextView textPhoneSim1;
    @NonNull
    public final TextView textPhoneSim2;
    @NonNull
    public final TextView textSaveSim1;
    @NonNull
    public final TextView textSaveSim2;
    @NonNull
    public final TextView textTitle5;
    @NonNull
    public final TextView title1;
    @NonNull
    public final TextView toolbarTitle;
    @Nullable
    public final LayoutUpgradeWarningDialogBinding upgradeWarningDialog;

    public ActivitySettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the count of observed local fields; the single one, id 0, is the
        // included binding handled in onFieldChange.
        super(bindingComponent, root, 1);
        // Walks the view tree once and fills the array by tag for slots 0 to 3 and by id for the
        // rest.
        final Object[] bindings = mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds);
        this.appBar = (FrameLayout) bindings[4];
        this.appUpdatedStatusText = (TextView) bindings[19];
        this.editNumber1 = (EditText) bindings[31];
        this.editNumber2 = (EditText) bindings[42];
        this.facebookLoginButton = (ImageView) bindings[10];
        this.facebookLoginButtonHidden = (LoginButton) bindings[11];
        this.firstSimLayout = (RelativeLayout) bindings[25];
        this.iconSelected1 = (ImageView) bindings[29];
        this.iconSelected2 = (ImageView) bindings[40];
        this.imageProfile = (ImageView) bindings[13];
        this.imageSim1Icon = (ImageView) bindings[28];
        this.imageSim2Icon = (ImageView) bindings[39];
        this.layoutAnonymousUser = (LinearLayout) bindings[9];
        this.layoutAppNeedUpdate = (RelativeLayout) bindings[20];
        this.layoutAppUpdated = (LinearLayout) bindings[18];
        this.layoutFacebookPage = (LinearLayout) bindings[16];
        this.layoutHome = (RelativeLayout) bindings[6];
        this.layoutLogout = (RelativeLayout) bindings[7];
        this.layoutRegisteredUser = (RelativeLayout) bindings[12];
        this.layoutSaveCancelSim1 = (LinearLayout) bindings[32];
        this.layoutSaveCancelSim2 = (LinearLayout) bindings[43];
        this.layoutSim1 = (RelativeLayout) bindings[26];
        this.layoutSim2 = (RelativeLayout) bindings[37];
        this.layoutSpace = (Space) bindings[35];
        this.layoutUpdateAppAction = (LinearLayout) bindings[23];
        this.logoutButton = (TextView) bindings[17];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tags used to locate these views are cleared once each view is mapped; setRootTag
        // below then tags the root with this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.offlineLine = (View) bindings[8];
        this.savePinSim1Layout = (LinearLayout) bindings[48];
        this.savePinSim2Layout = (LinearLayout) bindings[50];
        this.saveSimPinLayouts = (RelativeLayout) bindings[46];
        this.sd = (TextView) bindings[22];
        this.secondSimLayout = (RelativeLayout) bindings[36];
        this.simSelectionLayout = (LinearLayout) bindings[24];
        this.switchSim1SavePin = (SwitchCompat) bindings[49];
        this.switchSim2SavePin = (SwitchCompat) bindings[51];
        this.texNumber2 = (TextView) bindings[41];
        this.textCancelSim1 = (TextView) bindings[33];
        this.textCancelSim2 = (TextView) bindings[44];
        this.textFacebookLogin = (TextView) bindings[14];
        this.textFacebookName = (TextView) bindings[15];
        this.textNumber1 = (TextView) bindings[30];
        this.textPhoneSim1 = (TextView) bindings[27];
        this.textPhoneSim2 = (TextView) bindings[38];
        this.textSaveSim1 = (TextView) bindings[34];
        this.textSaveSim2 = (TextView) bindings[45];
        this.textTitle5 = (TextView) bindings[47];
        this.title1 = (TextView) bindings[21];
        this.toolbarTitle = (TextView) bindings[5];
        this.upgradeWarningDialog = (LayoutUpgradeWarningDialogBinding) bindings[3];
        // Attaches the child to this binding so that its changes reach onFieldChange as local
        // field 0 and its rebinds run through this object.
        setContainedBinding(this.upgradeWarningDialog);
        // Lets DataBindingUtil look up this binding again from the root view.
        setRootTag(root);
        // Sets the full-invalidation bit so that the first pass runs the chip background branch of
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs the flags, dropping any pending bit 0. That bit is
                // not tested in executeBindings, and the child is invalidated on its own right
                // after.
                mDirtyFlags = 0x2L;
        }
        upgradeWarningDialog.invalidateAll();
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags first, then the child's, because executeBindings
            // also flushes the child.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (upgradeWarningDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUpgradeWarningDialog((LayoutUpgradeWarningDialogBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUpgradeWarningDialog(LayoutUpgradeWarningDialogBinding UpgradeWarningDialog, int fieldId) {
        // Field id 0 is the data binding catch-all id, meaning the whole child changed. It sets
        // bit 0 and returns true so that a rebind is requested; any other field id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during the pass sets
        // fresh flags for the next rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation sets bit 1. For example, after the constructor dirtyFlags is
        // 0x2, so both containers get the ic_sim_chip background once; a child change alone (0x1)
        // skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingAdapterMethods.loadVectorBackground(this.mboundView1, R.drawable.ic_sim_chip);
            BindingAdapterMethods.loadVectorBackground(this.mboundView2, R.drawable.ic_sim_chip);
        }
        // Runs whatever the flags are, so the child's pending work is flushed after this layout's.
        executeBindingsOn(upgradeWarningDialog);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): upgradeWarningDialog
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set globally on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding; the view is attached to
        // root only when attachToRoot is true.
        return DataBindingUtil.<ActivitySettingBinding>inflate(inflater, com.syvofen.app.android.R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes the view through bind's tag check.
        return bind(inflater.inflate(com.syvofen.app.android.R.layout.activity_setting, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag. Any other view, including one with a null
        // tag, is rejected with a RuntimeException before any field cast is attempted.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }
}
