/*
 * Binds the item_device_container layout, a RelativeLayout with an ImageView and a plain TextView.
 * Both inflate overloads end in bind. bind checks the icon first and the text view second, and
 * creates the holder only when both exist. Otherwise it throws a NullPointerException that names
 * the missing id.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class ItemDeviceContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final TextView tvDeviceImei;

  private ItemDeviceContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDeviceIcon, @NonNull TextView tvDeviceImei) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.tvDeviceImei = tvDeviceImei;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Adding the root to the parent is done
    // separately, under the caller's flag.
    View root = inflater.inflate(R.layout.item_device_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceContainerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.tv_device_imei;
      TextView tvDeviceImei = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceImei == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. A root of another type throws ClassCastException
      // here, after both lookups have succeeded.
      return new ItemDeviceContainerBinding((RelativeLayout) rootView, ivDeviceIcon, tvDeviceImei);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, a missing icon reports the iv_device_icon entry, and tv_device_imei is then never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
