/*
 * Holds typed references to the eight child views of the infowindow layout, each looked up once by
 * id. Both inflate overloads end in bind. bind checks each required id in turn and throws on the
 * first one the view tree lacks, so a returned binding never holds a null field.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

/**
 * Instances come only from bind, through the private constructor.
 */
public final class InfowindowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout lLInfowindow;

    @NonNull
    public final TextView tvStay;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvUpdateTime;

    @NonNull
    public final TextView tvResidencetimesTime;

    /**
     * Typed as a plain View, so the tv_delete id binds whatever view type the layout uses there.
     */
    @NonNull
    public final View tvDelete;

    @NonNull
    public final ImageView ivTrajectoty;

    @NonNull
    public final TextView tvDistanceSpeed;

    private InfowindowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lLInfowindow, @NonNull TextView tvStay, @NonNull TextView tvName, @NonNull TextView tvUpdateTime, @NonNull TextView tvResidencetimesTime, @NonNull View tvDelete, @NonNull ImageView ivTrajectoty, @NonNull TextView tvDistanceSpeed) {
        this.rootView = rootView;
        this.lLInfowindow = lLInfowindow;
        this.tvStay = tvStay;
        this.tvName = tvName;
        this.tvUpdateTime = tvUpdateTime;
        this.tvResidencetimesTime = tvResidencetimesTime;
        this.tvDelete = tvDelete;
        this.ivTrajectoty = ivTrajectoty;
        this.tvDistanceSpeed = tvDistanceSpeed;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfowindowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout params from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfowindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root afterwards. attachToParent true needs a non-null
        // parent, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.infowindow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfowindowBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still naming the missing view, which
        // skips the return.
        missingId: {
            // Lookups run in field order, so when several views are absent the first in this list
            // is the one reported.
            id = R.id.lL_infowindow;
            LinearLayout lLInfowindow = ViewBindings.findChildViewById(rootView, id);
            if (lLInfowindow == null) {
                break missingId;
            }

            id = R.id.tv_stay;
            TextView tvStay = ViewBindings.findChildViewById(rootView, id);
            if (tvStay == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_update_time;
            TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateTime == null) {
                break missingId;
            }

            id = R.id.tv_residencetimes_time;
            TextView tvResidencetimesTime = ViewBindings.findChildViewById(rootView, id);
            if (tvResidencetimesTime == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            View tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.iv_trajectoty;
            ImageView ivTrajectoty = ViewBindings.findChildViewById(rootView, id);
            if (ivTrajectoty == null) {
                break missingId;
            }

            id = R.id.tv_distance_speed;
            TextView tvDistanceSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvDistanceSpeed == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; rootView is cast here without a type
            // check.
            return new InfowindowBinding((LinearLayout) rootView, lLInfowindow, tvStay, tvName, tvUpdateTime, tvResidencetimesTime, tvDelete, ivTrajectoty, tvDistanceSpeed);
        }
        // getResourceName yields package:type/entry, so a missing tv_stay reads "Missing required
        // view with ID: <package>:id/tv_stay".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
