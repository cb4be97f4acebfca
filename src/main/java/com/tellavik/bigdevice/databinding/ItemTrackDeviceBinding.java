/*
 * Binds the item_track_device layout's views to typed fields, so callers reach the battery widget,
 * device image, container and six text views without repeated lookups. Either inflate overload
 * builds the view tree and passes it to bind. bind looks up each of the nine child views by id in
 * a fixed order, and only then calls the private constructor. The fields are final and set once,
 * so a binding always refers to one inflated tree. A missing view stops binding with a
 * NullPointerException that names the first absent id.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UIBattery;
import com.cylezo.uikit.UITextView;

public final class ItemTrackDeviceBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind requires it to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIBattery battery;

  @NonNull
  public final ImageView ivDeviceHead;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final UITextView tvAltitude;

  @NonNull
  public final UITextView tvBattery;

  @NonNull
  public final UITextView tvDeviceName;

  @NonNull
  public final UITextView tvDistance;

  @NonNull
  public final UITextView tvLastLocationTime;

  @NonNull
  public final UITextView tvSpeed;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemTrackDeviceBinding(@NonNull FrameLayout rootView, @NonNull UIBattery battery,
      @NonNull ImageView ivDeviceHead, @NonNull LinearLayout llDevice,
      @NonNull UITextView tvAltitude, @NonNull UITextView tvBattery,
      @NonNull UITextView tvDeviceName, @NonNull UITextView tvDistance,
      @NonNull UITextView tvLastLocationTime, @NonNull UITextView tvSpeed) {
    this.rootView = rootView;
    this.battery = battery;
    this.ivDeviceHead = ivDeviceHead;
    this.llDevice = llDevice;
    this.tvAltitude = tvAltitude;
    this.tvBattery = tvBattery;
    this.tvDeviceName = tvDeviceName;
    this.tvDistance = tvDistance;
    this.tvLastLocationTime = tvLastLocationTime;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so parent only supplies layout parameters and attaching is done by
    // hand below; a true flag with a null parent therefore throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_track_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id in id before searching, so the first null lookup breaks out with id
    // still naming that view; for example, if the six earlier views exist but tv_distance does
    // not, the seventh check breaks out and the message names tv_distance.
    missingId: {
      id = R.id.battery;
      UIBattery battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.iv_device_head;
      ImageView ivDeviceHead = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceHead == null) {
        break missingId;
      }

      id = R.id.ll_device;
      LinearLayout llDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      UITextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      UITextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      UITextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      UITextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_last_location_time;
      UITextView tvLastLocationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLocationTime == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      UITextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ItemTrackDeviceBinding((FrameLayout) rootView, battery, ivDeviceHead, llDevice,
          tvAltitude, tvBattery, tvDeviceName, tvDistance, tvLastLocationTime, tvSpeed);
    }
    // getResourceName turns the numeric id left by the failed check into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
