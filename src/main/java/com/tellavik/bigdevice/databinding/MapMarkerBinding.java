/*
 * Binds the map_marker layout, a RelativeLayout root with two image views, to typed fields.
 * inflate builds the tree, and bind checks that both images exist, device head first and marker
 * background second. Only then does the private constructor store them with the root.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class MapMarkerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeviceHead;

  @NonNull
  public final ImageView ivMarkerBg;

  private MapMarkerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDeviceHead,
      @NonNull ImageView ivMarkerBg) {
    this.rootView = rootView;
    this.ivDeviceHead = ivDeviceHead;
    this.ivMarkerBg = ivMarkerBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so the root comes back unattached; if attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.map_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapMarkerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If iv_device_head is missing, the block exits at once with id still set to it, so
    // iv_marker_bg is never searched and the message names iv_device_head.
    missingId: {
      id = R.id.iv_device_head;
      ImageView ivDeviceHead = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceHead == null) {
        break missingId;
      }

      id = R.id.iv_marker_bg;
      ImageView ivMarkerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkerBg == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; throws ClassCastException if the root is not a
      // RelativeLayout.
      return new MapMarkerBinding((RelativeLayout) rootView, ivDeviceHead, ivMarkerBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
