/*
 * Binds the infowindow_trajectory layout's container and four text views (lat, lng, time and
 * source type, by their ids) to final fields. Callers either inflate or bind an already inflated
 * view. Either way, bind checks the five ids in order and throws on the first absent one, so no
 * field of a returned binding is null.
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
 * Its constructor is private, so bind is the only way to get one.
 */
public final class InfowindowTrajectoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout lLInfowindow;

    @NonNull
    public final TextView tvLat;

    @NonNull
    public final TextView tvLng;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvSourceType;

    private InfowindowTrajectoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lLInfowindow, @NonNull TextView tvLat, @NonNull TextView tvLng, @NonNull TextView tvTime, @NonNull TextView tvSourceType) {
        this.rootView = rootView;
        this.lLInfowindow = lLInfowindow;
        this.tvLat = tvLat;
        this.tvLng = tvLng;
        this.tvTime = tvTime;
        this.tvSourceType = tvSourceType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root that bind was given, already cast to LinearLayout.
        return rootView;
    }

    @NonNull
    public static InfowindowTrajectoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the XML root's layout params are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfowindowTrajectoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation. The root is added to parent afterwards only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.infowindow_trajectory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfowindowTrajectoryBinding bind(@NonNull View rootView) {
        int id;
        // Every null lookup leaves this labeled block early and carries its id to the error
        // message.
        missingId: {
            id = R.id.lL_infowindow;
            LinearLayout lLInfowindow = ViewBindings.findChildViewById(rootView, id);
            if (lLInfowindow == null) {
                break missingId;
            }

            id = R.id.tv_lat;
            TextView tvLat = ViewBindings.findChildViewById(rootView, id);
            if (tvLat == null) {
                break missingId;
            }

            id = R.id.tv_lng;
            TextView tvLng = ViewBindings.findChildViewById(rootView, id);
            if (tvLng == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_sourceType;
            TextView tvSourceType = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceType == null) {
                break missingId;
            }

            // Reached only when all five views are present.
            return new InfowindowTrajectoryBinding((LinearLayout) rootView, lLInfowindow, tvLat, tvLng, tvTime, tvSourceType);
        }
        // A missing tv_lat, for example, yields "Missing required view with ID:
        // <package>:id/tv_lat".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
