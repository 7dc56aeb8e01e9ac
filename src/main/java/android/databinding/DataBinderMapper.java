/*
 * Resolves layout data binding in three steps: a view tag string to a layout resource id, a layout
 * id plus its root view to a binding object, and a numeric binding variable id to its name.
 * getLayoutId turns a tag such as "layout/activity_main_0" into R.layout.activity_main, and
 * getDataBinder turns that id into the result of the matching binding class's static bind call, so
 * a lookup that starts from a tag must go through getLayoutId first. Unknown input falls through
 * to a neutral result at each step: 0 for a tag, null for a layout id or a variable id. The
 * instance holds no state; the only shared data is the static name array read by
 * convertBrIdToString.
 */
package android.databinding;

import android.view.View;

import com.syvofen.app.android.databinding.ActivityAddCreditBinding;
import com.syvofen.app.android.databinding.ActivityChangeSimBinding;
import com.syvofen.app.android.databinding.ActivityContactsBinding;
import com.syvofen.app.android.databinding.ActivityFavouriteServiceBinding;
import com.syvofen.app.android.databinding.ActivityFeedBackBinding;
import com.syvofen.app.android.databinding.ActivityLoginBinding;
import com.syvofen.app.android.databinding.ActivityLogsBinding;
import com.syvofen.app.android.databinding.ActivityMainBinding;
import com.syvofen.app.android.databinding.ActivityOcrReaderBinding;
import com.syvofen.app.android.databinding.ActivityRegisterBinding;
import com.syvofen.app.android.databinding.ActivitySendCreditAmountBinding;
import com.syvofen.app.android.databinding.ActivitySendCreditNumberErrorBinding;
import com.syvofen.app.android.databinding.ActivitySendCreditPhoneBinding;
import com.syvofen.app.android.databinding.ActivityServiceBinding;
import com.syvofen.app.android.databinding.ActivitySettingBinding;
import com.syvofen.app.android.databinding.ActivitySimPinEntryBinding;
import com.syvofen.app.android.databinding.ActivitySplashBinding;
import com.syvofen.app.android.databinding.ActivitySubscriptionBinding;
import com.syvofen.app.android.databinding.ActivityUpgradeOfferBinding;
import com.syvofen.app.android.databinding.ActivityUpgradeSimEntryBinding;
import com.syvofen.app.android.databinding.AddCreditDialogLayoutBinding;
import com.syvofen.app.android.databinding.AlreadtyLoginDialogLayoutBinding;
import com.syvofen.app.android.databinding.ContactItemLayoutBinding;
import com.syvofen.app.android.databinding.FacebookLoginDialogLayoutBinding;
import com.syvofen.app.android.databinding.FacebookLoginDialogSimpleLayoutBinding;
import com.syvofen.app.android.databinding.FeedbackDialogLayoutBinding;
import com.syvofen.app.android.databinding.FragmentChangeSimSubscription2Binding;
import com.syvofen.app.android.databinding.FragmentChangeSimSubscriptionBinding;
import com.syvofen.app.android.databinding.FragmentCheckBalanceBinding;
import com.syvofen.app.android.databinding.FragmentRegisterNumberBinding;
import com.syvofen.app.android.databinding.FragmentRegisterPrefaceBinding;
import com.syvofen.app.android.databinding.FragmentRegisterSubscription2Binding;
import com.syvofen.app.android.databinding.FragmentServiceBinding;
import com.syvofen.app.android.databinding.FragmentSubscriptionBinding;
import com.syvofen.app.android.databinding.LayoutActionConfirmDialogBinding;
import com.syvofen.app.android.databinding.LayoutActivePackageBinding;
import com.syvofen.app.android.databinding.LayoutConfirmDialogBinding;
import com.syvofen.app.android.databinding.LayoutContactBinding;
import com.syvofen.app.android.databinding.LayoutFavoriteServicesBinding;
import com.syvofen.app.android.databinding.LayoutLogItemBinding;
import com.syvofen.app.android.databinding.LayoutServiceExpandableBinding;
import com.syvofen.app.android.databinding.LayoutSimSubscriptionLargeBinding;
import com.syvofen.app.android.databinding.LayoutSimSubscriptionShortBinding;
import com.syvofen.app.android.databinding.LayoutUpgradeWarningDialogBinding;
import com.syvofen.app.android.databinding.LogoutDialogLayoutBinding;
import com.syvofen.app.android.databinding.OcrSimLayoutBinding;
import com.syvofen.app.android.databinding.OperatorSelectDialogLayoutBinding;
import com.syvofen.app.android.databinding.SendCreditAfterUpgradeConfirmDialogLayoutBinding;
import com.syvofen.app.android.databinding.SendCreditDialogLayoutBinding;
import com.syvofen.app.android.databinding.ServiceClickDialogLayoutBinding;
import com.syvofen.app.android.databinding.SubscribeDialogLayoutBinding;
import com.syvofen.app.android.databinding.UpgradeConfirmDialogLayoutBinding;

/**
 * Package-private, so only code in android.databinding can name this type. Its methods read no
 * instance fields, so every instance returns the same result for the same arguments, apart from
 * the effect of writes to the static name array.
 */
class DataBinderMapper {
  /**
   * A static final int set from a literal is a compile-time constant, so Java copies the value 16
   * into any class that reads it; changing it here takes effect in those readers only after they
   * are recompiled as well.
   */
  final static int TARGET_MIN_SDK = 16;
  /**
   * Empty body: the class has no instance fields to set up, so construction does no work and can
   * be repeated freely.
   */
  public DataBinderMapper() {
  }
  /**
   * Looks up the binding for a single-root layout. The id selects one case, and that case hands
   * the view and component, unchanged, to the static bind method of that layout's binding class
   * and returns its result directly, with nothing stored here. For example,
   * R.layout.activity_login yields ActivityLoginBinding.bind(view, bindingComponent). This method
   * does not compare the view with the layout id, so a mismatched pair reaches bind as is.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Java requires each case label to be a constant expression and all labels to be distinct, so
    // this switch compiles only while every R.layout field used here is a constant and no two
    // layouts share a value. Case order has no effect on which branch runs.
    switch(layoutId) {
                // When a layout is added or removed, its case here and its tag entry in
                // getLayoutId(String) must change together. Otherwise one lookup finds the layout
                // and the other does not.
                case com.syvofen.app.android.R.layout.activity_add_credit: {
                  // Each case returns at once, so no case falls through into the next; a case
                  // added by copying this one needs its own return, or control would run on into
                  // the following layout's bind call.
                  return ActivityAddCreditBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_change_sim: {
                  return ActivityChangeSimBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_contacts: {
                  return ActivityContactsBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_favourite_service: {
                  return ActivityFavouriteServiceBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_feed_back: {
                  return ActivityFeedBackBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_login: {
                  return ActivityLoginBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_logs: {
                  return ActivityLogsBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_main: {
                  return ActivityMainBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_ocr_reader: {
                  return ActivityOcrReaderBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_register: {
                  return ActivityRegisterBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_send_credit_amount: {
                  return ActivitySendCreditAmountBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_send_credit_number_error: {
                  return ActivitySendCreditNumberErrorBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_send_credit_phone: {
                  return ActivitySendCreditPhoneBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_service: {
                  return ActivityServiceBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_setting: {
                  return ActivitySettingBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_sim_pin_entry: {
                  return ActivitySimPinEntryBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_splash: {
                  return ActivitySplashBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_subscription: {
                  return ActivitySubscriptionBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_upgrade_offer: {
                  return ActivityUpgradeOfferBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.activity_upgrade_sim_entry: {
                  return ActivityUpgradeSimEntryBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.add_credit_dialog_layout: {
                  return AddCreditDialogLayoutBinding.bind(view, bindingComponent);
                }
                // The binding class name follows the layout name letter for letter, spelling
                // included; renaming the layout or the class alone leaves this case referring to a
                // name that no longer exists, and it stops compiling.
                case com.syvofen.app.android.R.layout.alreadty_login_dialog_layout: {
                  return AlreadtyLoginDialogLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.contact_item_layout: {
                  return ContactItemLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.facebook_login_dialog_layout: {
                  return FacebookLoginDialogLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.facebook_login_dialog_simple_layout: {
                  return FacebookLoginDialogSimpleLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.feedback_dialog_layout: {
                  return FeedbackDialogLayoutBinding.bind(view, bindingComponent);
                }
                // fragment_change_sim_subscription and fragment_change_sim_subscription2 are
                // separate layouts, each with its own binding class, matched only by exact id; the
                // similar names give no fallback from one to the other.
                case com.syvofen.app.android.R.layout.fragment_change_sim_subscription: {
                  return FragmentChangeSimSubscriptionBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.fragment_change_sim_subscription2: {
                  return FragmentChangeSimSubscription2Binding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.fragment_check_balance: {
                  return FragmentCheckBalanceBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.fragment_register_number: {
                  return FragmentRegisterNumberBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.fragment_register_preface: {
                  return FragmentRegisterPrefaceBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.fragment_register_subscription2: {
                  return FragmentRegisterSubscription2Binding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.fragment_service: {
                  return FragmentServiceBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.fragment_subscription: {
                  return FragmentSubscriptionBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.layout_action_confirm_dialog: {
                  return LayoutActionConfirmDialogBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.layout_active_package: {
                  return LayoutActivePackageBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.layout_confirm_dialog: {
                  return LayoutConfirmDialogBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.layout_contact: {
                  // layout_contact and contact_item_layout are two different layouts with two
                  // binding classes; a view from one passed with the other's id reaches the wrong
                  // bind method, because nothing here compares them.
                  return LayoutContactBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.layout_favorite_services: {
                  return LayoutFavoriteServicesBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.layout_log_item: {
                  return LayoutLogItemBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.layout_service_expandable: {
                  return LayoutServiceExpandableBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.layout_sim_subscription_large: {
                  return LayoutSimSubscriptionLargeBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.layout_sim_subscription_short: {
                  return LayoutSimSubscriptionShortBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.layout_upgrade_warning_dialog: {
                  return LayoutUpgradeWarningDialogBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.logout_dialog_layout: {
                  return LogoutDialogLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.ocr_sim_layout: {
                  return OcrSimLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.operator_select_dialog_layout: {
                  return OperatorSelectDialogLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.send_credit_after_upgrade_confirm_dialog_layout: {
                  return SendCreditAfterUpgradeConfirmDialogLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.send_credit_dialog_layout: {
                  return SendCreditDialogLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.service_click_dialog_layout: {
                  return ServiceClickDialogLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.subscribe_dialog_layout: {
                  return SubscribeDialogLayoutBinding.bind(view, bindingComponent);
                }
                case com.syvofen.app.android.R.layout.upgrade_confirm_dialog_layout: {
                  // After this last case, control leaves the switch for every id not matched
                  // above, including ids of layouts that exist as resources but are not listed
                  // here.
                  return UpgradeConfirmDialogLayoutBinding.bind(view, bindingComponent);
                }
    }
    // Reached for any layout id with no binding, including 0, which getLayoutId(String) returns for
    // an unknown tag.
    return null;
  }
  /**
   * Overload for a layout given as several root views. For every views array and every layoutId it
   * returns null, so no layout in this class is bound through this path; the single-view method
   * above is the only one that produces a binding.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }
  // Maps a layout tag to its layout id, or 0 if the tag is unknown.
  int getLayoutId(String tag) {
    // A switch on a String calls hashCode on it and throws NullPointerException for null, so this
    // check must stay before the switch; it maps a null tag to the same 0 as an unknown one.
    if (tag == null) {
      return 0;
    }
    // Matching uses String equality, so it is exact and case-sensitive, and each tag carries the
    // "layout/" prefix and the "_0" suffix. For example, "layout/activity_main_0" gives
    // R.layout.activity_main, while "activity_main", "layout/activity_main_1" and
    // "layout/Activity_Main_0" all give 0.
    switch(tag) {
      // The order of these cases differs from the order in getDataBinder and carries no meaning;
      // dispatch finds the same case whatever the order. Two equal labels would not compile, so
      // each tag appears once.
      case "layout/fragment_change_sim_subscription_0": {
        return com.syvofen.app.android.R.layout.fragment_change_sim_subscription;
      }
      case "layout/layout_action_confirm_dialog_0": {
        return com.syvofen.app.android.R.layout.layout_action_confirm_dialog;
      }
      case "layout/send_credit_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.send_credit_dialog_layout;
      }
      case "layout/fragment_service_0": {
        return com.syvofen.app.android.R.layout.fragment_service;
      }
      case "layout/activity_setting_0": {
        return com.syvofen.app.android.R.layout.activity_setting;
      }
      case "layout/layout_sim_subscription_short_0": {
        return com.syvofen.app.android.R.layout.layout_sim_subscription_short;
      }
      case "layout/fragment_register_number_0": {
        return com.syvofen.app.android.R.layout.fragment_register_number;
      }
      case "layout/facebook_login_dialog_simple_layout_0": {
        return com.syvofen.app.android.R.layout.facebook_login_dialog_simple_layout;
      }
      case "layout/layout_favorite_services_0": {
        return com.syvofen.app.android.R.layout.layout_favorite_services;
      }
      case "layout/activity_send_credit_amount_0": {
        return com.syvofen.app.android.R.layout.activity_send_credit_amount;
      }
      case "layout/fragment_subscription_0": {
        return com.syvofen.app.android.R.layout.fragment_subscription;
      }
      case "layout/activity_subscription_0": {
        return com.syvofen.app.android.R.layout.activity_subscription;
      }
      case "layout/layout_log_item_0": {
        return com.syvofen.app.android.R.layout.layout_log_item;
      }
      case "layout/activity_add_credit_0": {
        return com.syvofen.app.android.R.layout.activity_add_credit;
      }
      case "layout/facebook_login_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.facebook_login_dialog_layout;
      }
      case "layout/fragment_register_preface_0": {
        return com.syvofen.app.android.R.layout.fragment_register_preface;
      }
      case "layout/contact_item_layout_0": {
        return com.syvofen.app.android.R.layout.contact_item_layout;
      }
      case "layout/add_credit_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.add_credit_dialog_layout;
      }
      case "layout/fragment_check_balance_0": {
        return com.syvofen.app.android.R.layout.fragment_check_balance;
      }
      case "layout/activity_change_sim_0": {
        return com.syvofen.app.android.R.layout.activity_change_sim;
      }
      case "layout/activity_contacts_0": {
        return com.syvofen.app.android.R.layout.activity_contacts;
      }
      case "layout/activity_login_0": {
        return com.syvofen.app.android.R.layout.activity_login;
      }
      case "layout/feedback_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.feedback_dialog_layout;
      }
      case "layout/layout_service_expandable_0": {
        return com.syvofen.app.android.R.layout.layout_service_expandable;
      }
      case "layout/activity_upgrade_sim_entry_0": {
        return com.syvofen.app.android.R.layout.activity_upgrade_sim_entry;
      }
      case "layout/alreadty_login_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.alreadty_login_dialog_layout;
      }
      case "layout/operator_select_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.operator_select_dialog_layout;
      }
      case "layout/layout_confirm_dialog_0": {
        return com.syvofen.app.android.R.layout.layout_confirm_dialog;
      }
      // This tag differs from "layout/fragment_change_sim_subscription_0" only by the "2" before
      // the suffix; both are matched in full, so each maps to its own layout id and neither is a
      // prefix match of the other.
      case "layout/fragment_change_sim_subscription2_0": {
        return com.syvofen.app.android.R.layout.fragment_change_sim_subscription2;
      }
      case "layout/layout_active_package_0": {
        return com.syvofen.app.android.R.layout.layout_active_package;
      }
      case "layout/activity_send_credit_phone_0": {
        return com.syvofen.app.android.R.layout.activity_send_credit_phone;
      }
      case "layout/activity_logs_0": {
        return com.syvofen.app.android.R.layout.activity_logs;
      }
      case "layout/activity_main_0": {
        return com.syvofen.app.android.R.layout.activity_main;
      }
      case "layout/activity_feed_back_0": {
        return com.syvofen.app.android.R.layout.activity_feed_back;
      }
      case "layout/activity_favourite_service_0": {
        return com.syvofen.app.android.R.layout.activity_favourite_service;
      }
      case "layout/layout_sim_subscription_large_0": {
        return com.syvofen.app.android.R.layout.layout_sim_subscription_large;
      }
      case "layout/activity_service_0": {
        return com.syvofen.app.android.R.layout.activity_service;
      }
      case "layout/activity_sim_pin_entry_0": {
        return com.syvofen.app.android.R.layout.activity_sim_pin_entry;
      }
      case "layout/send_credit_after_upgrade_confirm_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.send_credit_after_upgrade_confirm_dialog_layout;
      }
      case "layout/activity_ocr_reader_0": {
        return com.syvofen.app.android.R.layout.activity_ocr_reader;
      }
      case "layout/activity_splash_0": {
        return com.syvofen.app.android.R.layout.activity_splash;
      }
      case "layout/fragment_register_subscription2_0": {
        return com.syvofen.app.android.R.layout.fragment_register_subscription2;
      }
      case "layout/activity_send_credit_number_error_0": {
        return com.syvofen.app.android.R.layout.activity_send_credit_number_error;
      }
      case "layout/logout_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.logout_dialog_layout;
      }
      case "layout/upgrade_confirm_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.upgrade_confirm_dialog_layout;
      }
      case "layout/layout_upgrade_warning_dialog_0": {
        return com.syvofen.app.android.R.layout.layout_upgrade_warning_dialog;
      }
      case "layout/service_click_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.service_click_dialog_layout;
      }
      case "layout/ocr_sim_layout_0": {
        return com.syvofen.app.android.R.layout.ocr_sim_layout;
      }
      case "layout/activity_upgrade_offer_0": {
        return com.syvofen.app.android.R.layout.activity_upgrade_offer;
      }
      case "layout/subscribe_dialog_layout_0": {
        return com.syvofen.app.android.R.layout.subscribe_dialog_layout;
      }
      case "layout/layout_contact_0": {
        return com.syvofen.app.android.R.layout.layout_contact;
      }
      case "layout/activity_register_0": {
        return com.syvofen.app.android.R.layout.activity_register;
      }
    }
    // Android resource ids are never 0, so this fallback cannot be confused with a real layout id;
    // a caller can test the result against 0 to tell a known tag from an unknown one.
    return 0;
  }
  // Returns the binding variable name for a BR id, or null if out of range.
  String convertBrIdToString(int id) {
    // Both bounds are checked, so a negative id or one at or past the array length yields null
    // instead of an ArrayIndexOutOfBoundsException. With the four names below, ids 0 to 3 are
    // valid: id 2 gives "mySnapshot", while 4 and -1 give null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    // The returned string is the array element itself. The array is static and not final, so a
    // write to InnerBrLookup.sKeys changes what later calls return.
    return InnerBrLookup.sKeys[id];
  }
    /**
     * Holding the names in a nested static class delays building the array until sKeys is first
     * read, since the JVM initializes a class on first use of its static field; the first
     * convertBrIdToString call therefore triggers it, and class initialization runs only once.
     */
    private static class InnerBrLookup {
        /**
         * Each name's position is the id it answers to, so "_all" is id 0 and "subscription" is id
         * 3. Inserting, removing or reordering an entry shifts the name returned for every id
         * after that point.
         */
        static String[] sKeys = new String[] {
            "_all",
            "contact",
            "mySnapshot",
            "subscription"};
    }
}
