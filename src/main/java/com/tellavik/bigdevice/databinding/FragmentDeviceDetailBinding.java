/*
 * Binds the fragment_device_detail layout to typed fields for fifteen child views under a
 * LinearLayout root. inflate creates the tree and always routes it through bind, which looks the
 * children up one by one in a fixed order and builds the instance only when all are present.
 * Callers that already hold an inflated view, for example inside a fragment, can call bind
 * directly with that root.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UIBattery;
import com.cylezo.uikit.UITextView;

public final class FragmentDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.battery; this is a separate view from tvBattery, so updating one leaves the
   * other unchanged.
   */
  @NonNull
  public final UIBattery battery;

  @NonNull
  public final ImageView ivDeviceHead;

  @NonNull
  public final ImageView ivEShock;

  @NonNull
  public final ImageView ivIsOnline;

  @NonNull
  public final ImageView ivShock;

  /**
   * Found under R.id.sb_level; it is the only seek bar in this binding.
   */
  @NonNull
  public final AppCompatSeekBar sbLevel;

  @NonNull
  public final UITextView tvAltitude;

  @NonNull
  public final UITextView tvAltitudePhone;

  @NonNull
  public final UITextView tvBattery;

  @NonNull
  public final UITextView tvDeviceName;

  @NonNull
  public final UITextView tvDistance;

  /**
   * Pairs with ivIsOnline: the two are distinct views under iv_is_online and tv_is_online, and
   * each must be updated separately.
   */
  @NonNull
  public final UITextView tvIsOnline;

  @NonNull
  public final UITextView tvLastLocationTime;

  @NonNull
  public final UITextView tvSpeed;

  @NonNull
  public final UITextView tvTrajectory;

  /**
   * Private, so the only path to an instance is bind, which guarantees that all fifteen arguments
   * are non-null.
   */
  private FragmentDeviceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull UIBattery battery, @NonNull ImageView ivDeviceHead, @NonNull ImageView ivEShock,
      @NonNull ImageView ivIsOnline, @NonNull ImageView ivShock,
      @NonNull AppCompatSeekBar sbLevel, @NonNull UITextView tvAltitude,
      @NonNull UITextView tvAltitudePhone, @NonNull UITextView tvBattery,
      @NonNull UITextView tvDeviceName, @NonNull UITextView tvDistance,
      @NonNull UITextView tvIsOnline, @NonNull UITextView tvLastLocationTime,
      @NonNull UITextView tvSpeed, @NonNull UITextView tvTrajectory) {
    this.rootView = rootView;
    this.battery = battery;
    this.ivDeviceHead = ivDeviceHead;
    this.ivEShock = ivEShock;
    this.ivIsOnline = ivIsOnline;
    this.ivShock = ivShock;
    this.sbLevel = sbLevel;
    this.tvAltitude = tvAltitude;
    this.tvAltitudePhone = tvAltitudePhone;
    this.tvBattery = tvBattery;
    this.tvDeviceName = tvDeviceName;
    this.tvDistance = tvDistance;
    this.tvIsOnline = tvIsOnline;
    this.tvLastLocationTime = tvLastLocationTime;
    this.tvSpeed = tvSpeed;
    this.tvTrajectory = tvTrajectory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the root gets no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachment, when requested, happens below through addView,
    // so bind always receives the layout root and not the parent. With attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order battery, iv_device_head, iv_e_shock, iv_is_online, iv_shock,
    // sb_level, then the tv_ views. id is assigned before each search, so on a break it holds the
    // first ID that was not found. For example, if tv_altitude is missing, the seven views before
    // it are found, the break leaves id equal to R.id.tv_altitude, and the remaining eight are
    // never searched.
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

      id = R.id.iv_e_shock;
      ImageView ivEShock = ViewBindings.findChildViewById(rootView, id);
      if (ivEShock == null) {
        break missingId;
      }

      id = R.id.iv_is_online;
      ImageView ivIsOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivIsOnline == null) {
        break missingId;
      }

      id = R.id.iv_shock;
      ImageView ivShock = ViewBindings.findChildViewById(rootView, id);
      if (ivShock == null) {
        break missingId;
      }

      id = R.id.sb_level;
      AppCompatSeekBar sbLevel = ViewBindings.findChildViewById(rootView, id);
      if (sbLevel == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      UITextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tv_altitude_phone;
      UITextView tvAltitudePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudePhone == null) {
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

      id = R.id.tv_is_online;
      UITextView tvIsOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvIsOnline == null) {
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

      id = R.id.tv_trajectory;
      UITextView tvTrajectory = ViewBindings.findChildViewById(rootView, id);
      if (tvTrajectory == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new FragmentDeviceDetailBinding((LinearLayout) rootView, battery, ivDeviceHead,
          ivEShock, ivIsOnline, ivShock, sbLevel, tvAltitude, tvAltitudePhone, tvBattery,
          tvDeviceName, tvDistance, tvIsOnline, tvLastLocationTime, tvSpeed, tvTrajectory);
    }
    // getResourceName yields a name of the form <package>:id/tv_altitude, which goes into the
    // exception message in place of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
