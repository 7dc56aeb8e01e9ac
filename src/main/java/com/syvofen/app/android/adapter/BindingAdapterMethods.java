/*
 * Static data-binding adapters that turn layout attributes into view changes. They cover Glide
 * image loads (URLs, operator icons looked up by key, placeholders), vector drawables, tinted
 * backgrounds, alpha, and the icon, HTML text and relative time of a log entry. Generated binding
 * code calls a method whenever its attribute's bound value changes. None of the methods keep
 * state, so each call depends only on the view and value it is given.
 */
package com.syvofen.app.android.adapter;

import android.databinding.BindingAdapter;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.syvofen.app.android.R;
import com.syvofen.app.android.helper.DrawableHelper;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.util.UiUtil;

public class BindingAdapterMethods {
    @BindingAdapter("app:loadDarkOperatorImage")
    public static void loadDarkOperatorImage(ImageView view, String key) {
        // The key is turned into an icon by OperatorConstant before Glide sees it, so Glide loads
        // whatever that lookup returns.
        Glide.with(view.getContext())
                .load(OperatorConstant.getOperatorDarkIconByKey(key))
                .into(view);
    }

    @BindingAdapter("app:imageUrl")
    public static void loadImage(ImageView view, String url) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the placeholder
        // without a network request.
        if (!TextUtils.isEmpty(url)) {
            // A non-empty url is cached on disk in every form Glide stores, and the placeholder
            // replaces any failed load.
            Glide.with(view.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.no_image_placeholder)
                    .into(view);
        } else {
            Glide.with(view.getContext())
                    .load(R.drawable.no_image_placeholder)
                    .into(view);
        }
    }

    @BindingAdapter({"app:contactUrl", "app:contactName"})
    public static void loadImageContact(ImageView view, String url, String name) {
        // Without a url, a drawable built from the name becomes the view background instead of an
        // image request, once the image of the contact the row showed before is cleared.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(view.getContext())
                    .load(url)
                    .error(R.drawable.contacts_icon)
                    .into(view);
        } else {
            // Clearing cancels any request still pending for this reused view, so a late image
            // from an earlier row can't land over the name-based background.
            Glide.clear(view);
            view.setBackground(UiUtil.getDrawableFromName(name)
            );
        }
    }

    @BindingAdapter("app:loadOperatorImage")
    public static void loadOperatorImage(ImageView view, String key) {
        Glide.with(view.getContext())
                .load(OperatorConstant.getOperatorIconByKey(key))
                .into(view);
    }

    @BindingAdapter("app:loadServiceImage")
    public static void loadServiceImage(ImageView view, ServiceModel serviceModel) {
        // A null model leaves the view as it was, so a recycled view keeps the image it showed
        // last.
        if (serviceModel != null) {
            Glide.with(view.getContext())
                    .load(serviceModel.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }
    }

    @BindingAdapter("app:loadSubscriptionImage")
    public static void loadSubscriptionImage(ImageView view, String operatorId) {
        // The operator id string itself is handed to Glide as the load source, in the same way a
        // URL string is.
        Glide.with(view.getContext())
                .load(operatorId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    @BindingAdapter("app:vectorBackground")
    public static void loadVectorBackground(View view, @DrawableRes int image) {
        // Inflating with the view's theme lets theme attributes inside the vector resolve to the
        // current theme's values.
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(
                view.getContext().getResources(), image, view.getContext().getTheme());
        view.setBackground(vectorDrawable);
    }

    @BindingAdapter("app:vectorSrc")
    public static void loadVectorSrc(ImageView view, @DrawableRes int image) {
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(
                view.getContext().getResources(), image, view.getContext().getTheme());
        view.setImageDrawable(vectorDrawable);
    }

    @BindingAdapter("app:backgroundDrawableColor")
    public static void setBackgroundDrawableColor(View view, @ColorInt int color) {
        // CardView paints its own rounded background, so its card color is set rather than
        // replacing the background drawable.
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(color);
        } else {
            // An existing background, such as a shape, is recoloured through DrawableHelper so its
            // shape is kept. Only a view with no background gets a flat color.
            if (view.getBackground() != null) {
                view.setBackground(DrawableHelper.changeColor(view.getBackground(), color));
            } else {
                view.setBackgroundColor(color);
            }
        }
    }

    @BindingAdapter("app:setHalfAlpha")
    public static void setHalfAlpha(View view, boolean isAlpha) {
        // True dims the view to 40% opacity; false restores full opacity.
        view.setAlpha(isAlpha ? 0.4f : 1f);
    }

    /**
     * "app:imageRes" and "app:src" below both map to the same setImageResource call.
     */
    @BindingAdapter("app:imageRes")
    public static void setImageRes(ImageView view, @DrawableRes int image) {
        view.setImageResource(image);
    }

    @BindingAdapter("app:src")
    public static void setImageResource(ImageView view, @DrawableRes int image) {
        view.setImageResource(image);
    }

    @BindingAdapter("app:logIcon")
    public static void setLogIcon(ImageView view, LogModel logModel) {
        // The icon is a drawable resource id that the log model supplies.
        view.setImageResource(logModel.getIcon());
    }

    @BindingAdapter("app:logText")
    public static void setLogText(TextView view, LogModel logModel) {
        // The display text is parsed as HTML, so tags in it become styled spans rather than
        // literal text.
        view.setText(Html.fromHtml(logModel.getDisplayText()));
    }

    @BindingAdapter("app:vectorImage")
    public static void setVectorImageResource(ImageView imageView, @DrawableRes int image) {
        // The theme is null here, unlike the two vector adapters above, so theme attributes in the
        // drawable are not resolved against the view's theme.
        VectorDrawableCompat drawable = VectorDrawableCompat.create(
                imageView.getResources(), image, null);
        imageView.setImageDrawable(drawable);
    }

    @BindingAdapter("app:logTimestamp")
    public static void setlogTimestamp(RelativeTimeTextView view, LogModel logModel) {
        // RelativeTimeTextView renders this reference time as text relative to the current time.
        view.setReferenceTime(logModel.getTimestamp());
    }
}
