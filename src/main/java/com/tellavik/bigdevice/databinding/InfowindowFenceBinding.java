/*
 * Binds the infowindow_fence layout's five views to final fields: the container and the name,
 * size, count and source type texts. inflate always delegates to bind. bind returns a binding only
 * when every id is found; otherwise it throws with the resource name of the first missing id.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

/**
 * Created only by bind, because the constructor is private.
 */
public final class InfowindowFenceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout lLInfowindow;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSize;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvSourceType;

    private InfowindowFenceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lLInfowindow, @NonNull TextView tvName, @NonNull TextView tvSize, @NonNull TextView tvCount, @NonNull TextView tvSourceType) {
        this.rootView = rootView;
        this.lLInfowindow = lLInfowindow;
        this.tvName = tvName;
        this.tvSize = tvSize;
        this.tvCount = tvCount;
        this.tvSourceType = tvSourceType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same view that bind received, cast to LinearLayout.
        return rootView;
    }

    @NonNull
    public static InfowindowFenceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the layout's root params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfowindowFenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent with a null parent fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.infowindow_fence, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfowindowFenceBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup jumps past the return to the throw below, with id left on that view.
        missingId: {
            id = R.id.lL_infowindow;
            LinearLayout lLInfowindow = ViewBindings.findChildViewById(rootView, id);
            if (lLInfowindow == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_size;
            TextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            // The id is tv_sourceType, in camelCase unlike the others, and the layout must keep
            // exactly that name for this lookup to succeed.
            id = R.id.tv_sourceType;
            TextView tvSourceType = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceType == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout.
            return new InfowindowFenceBinding((LinearLayout) rootView, lLInfowindow, tvName, tvSize, tvCount, tvSourceType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For an absent tv_count, the message ends in "<package>:id/tv_count".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
