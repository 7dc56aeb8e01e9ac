/*
 * Inflates every layout in R.layout through DataBindingUtil and checks that each data-binding
 * layout produces a binding class named after it. The expected class name is the layout name in
 * upper camel case with Binding appended, as className builds it. Library-prefixed layouts are
 * skipped before inflation, and two app layouts are inflated but not checked. The final count is
 * fixed, so adding or removing a binding layout means changing the 52.
 */
package com.syvofen.app.android;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(BackendTestRunner.class)
public class LayoutsTest {
    /**
     * A plain activity serves only as the inflation context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LayoutInflater inflater = LayoutInflater.from(activity);

    @Test
    public void everyDataBindingLayoutBindsToItsOwnClass() throws Exception {
        int bound = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            // Skips layouts whose names carry library prefixes.
            if (name.startsWith("abc_") || name.startsWith("design_") || name.startsWith("mtrl_")
                    || name.startsWith("notification_") || name.startsWith("select_dialog") || name.startsWith("support_")
                    || name.startsWith("custom_dialog")) {
                continue;
            }
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, field.getInt(null), new FrameLayout(activity), false);
            // These two are still inflated, so they must not fail, but their binding is not
            // checked.
            if (name.startsWith("tab_custom_view") || name.equals("layout_subscribed_success_toast")) {
                continue;
            }
            assertNotNull(name, binding);
            assertEquals(name, className(name), binding.getClass().getSimpleName());
            bound++;
        }
        assertEquals(52, bound);
    }

    private static String className(String layout) {
        StringBuilder name = new StringBuilder();
        // For example, "layout_log_item" becomes "LayoutLogItemBinding". A double underscore would
        // give an empty part, and charAt(0) would then throw.
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }
}
