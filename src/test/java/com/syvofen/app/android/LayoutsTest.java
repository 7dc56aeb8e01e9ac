package com.syvofen.app.android;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.syvofen.app.android.databinding.LayoutContactBinding;
import com.syvofen.app.android.databinding.LayoutLogItemBinding;
import com.syvofen.app.android.databinding.LayoutSimSubscriptionLargeBinding;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.view.PinEntryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(BackendTestRunner.class)
public class LayoutsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LayoutInflater inflater = LayoutInflater.from(activity);

    @Test
    public void everyDataBindingLayoutBindsToItsOwnClass() throws Exception {
        int bound = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            if (name.startsWith("abc_") || name.startsWith("design_") || name.startsWith("mtrl_")
                    || name.startsWith("notification_") || name.startsWith("select_dialog") || name.startsWith("support_")
                    || name.startsWith("custom_dialog")) {
                continue;
            }
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, field.getInt(null), new FrameLayout(activity), false);
            if (name.startsWith("tab_custom_view") || name.equals("layout_subscribed_success_toast")) {
                continue;
            }
            assertNotNull(name, binding);
            assertEquals(name, className(name), binding.getClass().getSimpleName());
            bound++;
        }
        assertEquals(52, bound);
    }

    @Test
    public void rowsShowTheirModels() {
        ContactModel contact = new ContactModel();
        contact.setName("سارة");
        contact.setPhone("0912345678");
        LayoutContactBinding contactRow = DataBindingUtil.inflate(inflater, R.layout.layout_contact, null, false);
        assertTrue(contactRow.setVariable(BR.contact, contact));
        contactRow.executePendingBindings();
        assertTrue(TestUtil.texts(contactRow.getRoot()).containsAll(List.of("سارة", "0912345678")));

        SubscriptionModel subscription = new SubscriptionModel();
        subscription.setSubscriptionKey("zain_pre");
        subscription.setOperator("zain");
        subscription.setTitle("زين مسبقة الدفع");
        subscription.setDescription("باقة الدفع المسبق");
        subscription.setServicesCount(4);
        LayoutSimSubscriptionLargeBinding subscriptionRow = DataBindingUtil.inflate(inflater, R.layout.layout_sim_subscription_large, null, false);
        subscriptionRow.setVariable(BR.mySnapshot, new MySnapshot<>(subscription));
        subscriptionRow.executePendingBindings();
        assertTrue(TestUtil.texts(subscriptionRow.getRoot()).containsAll(List.of("خدمة 4", "باقة الدفع المسبق")));

        LogModel log = LogModel.newAddCredit(1, "mtn");
        LayoutLogItemBinding logRow = DataBindingUtil.inflate(inflater, R.layout.layout_log_item, null, false);
        logRow.setVariable(BR.mySnapshot, new MySnapshot<>(log));
        logRow.executePendingBindings();
        assertTrue(TestUtil.texts(logRow.getRoot()).contains(log.getDisplayText()));
    }

    @Test
    public void pinEntryViewReportsThePinTypedIntoIt() {
        PinEntryView pin = DataBindingUtil.inflate(inflater, R.layout.activity_sim_pin_entry, null, false)
                .getRoot().findViewById(R.id.pin_entry_5_view);
        List<String> reported = new ArrayList<>();
        pin.setOnPinEnteredListener(reported::add);
        pin.editText.setText("123456");
        assertEquals("12345", pin.getText().toString());
        assertEquals("12345", reported.get(reported.size() - 1));
    }

    private static String className(String layout) {
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }
}
