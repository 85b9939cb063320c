/*
 * Binding adapters that put images into views. A Picasso loader rewrites the URL, then applies an
 * optional placeholder, error image, cache bypass and size cap. Other adapters look up drawables
 * by resource name or id, and one sets a background together with a selected state. The name-based
 * lookups clear the image when no drawable matches.
 */
package ph.com.calmebex.mysmart.etc.bindings;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.core.log.Logger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ph.com.calmebex.smartapi.ApiConfig;

import smart.services.android.widget.R;

public abstract class ImageBindings {
    /**
     * Because requireAll is false, a layout may set any subset of these attributes; booleans it
     * leaves unset arrive as false and drawables as null.
     */
    @BindingAdapter(value = {"image_url", "image_transition", "image_error", "image_loading", "image_cache", "image_max_res"}, requireAll = false)
    public static void loadImage(ImageView view, String url, Drawable transition, Drawable error, boolean noCache, boolean maxRes) {
        String realUrl;
        // A null url is replaced by the literal string "null" rather than passed on as null.
        if (url == null) {
            realUrl = "null";
        } else if (url.startsWith("android.resource")) {
            // Every occurrence of PKG becomes the app's package name, so an android.resource URL
            // written with PKG as its host points at this app's own resources; replaceAll reads
            // PKG as a regex, which matches it literally.
            realUrl = url.replaceAll("PKG", view.getContext().getPackageName());
        } else if (url.startsWith("imagedata")) {
            // Relative paths that start with "imagedata" get the API's image base URL put in front
            // of them.
            realUrl = ApiConfig.getImageBaseUrl().concat(url);
        } else {
            realUrl = url;
        }

        Picasso picasso = Picasso.with(view.getContext());
        picasso.setIndicatorsEnabled(false);

        RequestCreator creator = picasso.load(realUrl);

        if (transition != null) {
            creator.placeholder(transition);
        }

        if (error != null) {
            creator.error(error);
        }

        if (noCache == true) {
            Logger.info("ImageBinding", "imageCaching disabled");
            // Both the memory cache and the network cache are skipped, so the image is fetched
            // again on every bind.
            creator.memoryPolicy(MemoryPolicy.NO_CACHE);
            creator.networkPolicy(NetworkPolicy.NO_CACHE);
        }
        if (maxRes == true) {
            // Decoding is capped at 600 by 600 pixels, which limits memory use for large source
            // images.
            creator.resize(600, 600);
        }
        creator.into(view);
    }

    @BindingAdapter("image_resource")
    public static void loadResourceImage(ImageView view, int res) {
        // A zero or negative id is skipped, so the view keeps whatever image it already had.
        if (res > 0)
            Picasso.with(view.getContext()).load(res).into(view);
    }

    @BindingAdapter("icon")
    public static void loadSetIcon(ImageView view, String icon) {
        // The drawable name is "ic_set_" plus the icon value, so icon "x" looks up ic_set_x;
        // getIdentifier returns 0 when no such drawable exists.
        int id = view.getContext()
                .getResources()
                .getIdentifier("ic_set_" + icon, "drawable", view.getContext().getPackageName());

        if (id == 0) {
            view.setImageDrawable(null);
        } else {
            view.setImageResource(id);
        }
    }

    @BindingAdapter("tinted_icon")
    public static void loadTintedIcon(ImageView view, String icon) {
        int id = view.getContext()
                .getResources()
                .getIdentifier(icon, "drawable", view.getContext().getPackageName());

        if (id == 0) {
            view.setImageDrawable(null);
        } else {
            view.setImageResource(id);
            // The white tint is set only when a drawable was found; on the null branch any earlier
            // color filter stays on the view.
            view.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.white));
        }
    }

    /**
     * Shares the "icon" attribute with loadSetIcon; data binding chooses between the two by the
     * bound value's type, an int here and a String there.
     */
    @BindingAdapter("icon")
    public static void setDrawableOrHide(ImageView view, int drawable) {
        if (drawable == 0) {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setImageDrawable(view.getContext().getResources().getDrawable(drawable));
        }
    }

    @BindingAdapter({"background", "selected"})
    public static void setBackgroundOrSelected(View view, int background, boolean selected) {
        // Background and selected state are applied only for a positive resource id; otherwise
        // neither one changes.
        if (background > 0) {
            view.setBackgroundDrawable(view.getResources().getDrawable(background));
            view.setSelected(selected);
        }
    }
}
