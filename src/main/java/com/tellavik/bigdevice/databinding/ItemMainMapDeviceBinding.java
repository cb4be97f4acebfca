/*
 * Binds the item_main_map_device layout to typed, final fields so callers reach its views without
 * their own id lookups. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up 32 views by id in a fixed order and passes them to the private constructor. If any
 * lookup returns null, bind stops at that id and throws a NullPointerException naming it, so a
 * layout missing one of these ids fails as soon as it is bound rather than on later use. getRoot
 * returns the root, which must be a ConstraintLayout for the cast in bind to succeed.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.tellavik.bigdevice.view.DashHorizontalView;
import com.tellavik.bigdevice.view.DashVerticalView;
import com.cylezo.uikit.UIBattery;
import com.cylezo.uikit.UITextView;

/**
 * Instances come only from bind, because the constructor is private. Once bind returns, every
 * public field is final and non-null, so callers can read them without null checks.
 */
public final class ItemMainMapDeviceBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the very View passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIBattery battery;

  @NonNull
  public final LinearLayout batteryEx;

  @NonNull
  public final CardView cardView;

  /**
   * Typed as LinearLayout. findChildViewById does not check the widget class, so if the layout
   * ever declares a different class under this id, the assignment in bind fails with a
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final LinearLayout ivAltitude;

  @NonNull
  public final ImageView ivDeviceHead;

  @NonNull
  public final ImageView ivLed;

  @NonNull
  public final LinearLayout ivLed1;

  @NonNull
  public final DashHorizontalView ivLine;

  @NonNull
  public final ImageView ivRun;

  @NonNull
  public final ImageView ivS;

  @NonNull
  public final ImageView ivSound;

  @NonNull
  public final ImageView ivTrajectory;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final UITextView tvAltitude;

  @NonNull
  public final ImageView tvAltitudeImg;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceSpeed;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final LinearLayout tvDistanceEx;

  @NonNull
  public final TextView tvDistanceUnit;

  @NonNull
  public final UITextView tvDistanceUnitTra;

  @NonNull
  public final TextView tvRssi;

  /**
   * view1 through view8 are eight separate DashVerticalView fields, each with its own id; all of
   * them are required, like every other field here.
   */
  @NonNull
  public final DashVerticalView view1;

  @NonNull
  public final DashVerticalView view2;

  @NonNull
  public final DashVerticalView view3;

  @NonNull
  public final DashVerticalView view4;

  @NonNull
  public final DashVerticalView view5;

  @NonNull
  public final DashVerticalView view6;

  @NonNull
  public final DashVerticalView view7;

  @NonNull
  public final DashVerticalView view8;

  /**
   * Stores each argument unchanged and performs no checks of its own; it relies on bind having
   * rejected every null lookup before calling it.
   */
  private ItemMainMapDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull UIBattery battery,
      @NonNull LinearLayout batteryEx, @NonNull CardView cardView,
      @NonNull LinearLayout ivAltitude, @NonNull ImageView ivDeviceHead, @NonNull ImageView ivLed,
      @NonNull LinearLayout ivLed1, @NonNull DashHorizontalView ivLine, @NonNull ImageView ivRun,
      @NonNull ImageView ivS, @NonNull ImageView ivSound, @NonNull ImageView ivTrajectory,
      @NonNull LinearLayout ll, @NonNull LinearLayout llDevice, @NonNull UITextView tvAltitude,
      @NonNull ImageView tvAltitudeImg, @NonNull TextView tvBattery, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceSpeed, @NonNull TextView tvDistance,
      @NonNull LinearLayout tvDistanceEx, @NonNull TextView tvDistanceUnit,
      @NonNull UITextView tvDistanceUnitTra, @NonNull TextView tvRssi,
      @NonNull DashVerticalView view1, @NonNull DashVerticalView view2,
      @NonNull DashVerticalView view3, @NonNull DashVerticalView view4,
      @NonNull DashVerticalView view5, @NonNull DashVerticalView view6,
      @NonNull DashVerticalView view7, @NonNull DashVerticalView view8) {
    this.rootView = rootView;
    this.battery = battery;
    this.batteryEx = batteryEx;
    this.cardView = cardView;
    this.ivAltitude = ivAltitude;
    this.ivDeviceHead = ivDeviceHead;
    this.ivLed = ivLed;
    this.ivLed1 = ivLed1;
    this.ivLine = ivLine;
    this.ivRun = ivRun;
    this.ivS = ivS;
    this.ivSound = ivSound;
    this.ivTrajectory = ivTrajectory;
    this.ll = ll;
    this.llDevice = llDevice;
    this.tvAltitude = tvAltitude;
    this.tvAltitudeImg = tvAltitudeImg;
    this.tvBattery = tvBattery;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSpeed = tvDeviceSpeed;
    this.tvDistance = tvDistance;
    this.tvDistanceEx = tvDistanceEx;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvDistanceUnitTra = tvDistanceUnitTra;
    this.tvRssi = tvRssi;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
    this.view8 = view8;
  }

  /**
   * Returns the same root instance on every call, typed as ConstraintLayout so callers get the
   * concrete class without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams and the root
   * is attached nowhere; the caller must add it to a container itself.
   */
  @NonNull
  public static ItemMainMapDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because that branch calls
   * parent.addView directly.
   */
  @NonNull
  public static ItemMainMapDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's LayoutParams are built from it. attachToParent is
    // false so that inflate returns the item root itself rather than the parent, which is the view
    // bind must receive. Attaching is then done separately by addView.
    View root = inflater.inflate(R.layout.item_main_map_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainMapDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block has only one normal exit, the return at its end. Every break skips the
    // constructor and falls through to the exception code below, so no binding with a null field
    // can escape.
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that failed.
      // Because the checks run in this order, when several views are missing, only the first one
      // in this sequence is reported.
      id = R.id.battery;
      UIBattery battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.battery_ex;
      LinearLayout batteryEx = ViewBindings.findChildViewById(rootView, id);
      if (batteryEx == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_altitude;
      LinearLayout ivAltitude = ViewBindings.findChildViewById(rootView, id);
      if (ivAltitude == null) {
        break missingId;
      }

      id = R.id.iv_device_head;
      ImageView ivDeviceHead = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceHead == null) {
        break missingId;
      }

      id = R.id.iv_led;
      ImageView ivLed = ViewBindings.findChildViewById(rootView, id);
      if (ivLed == null) {
        break missingId;
      }

      id = R.id.iv_led1;
      LinearLayout ivLed1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLed1 == null) {
        break missingId;
      }

      id = R.id.iv_line;
      DashHorizontalView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_run;
      ImageView ivRun = ViewBindings.findChildViewById(rootView, id);
      if (ivRun == null) {
        break missingId;
      }

      id = R.id.iv_s;
      ImageView ivS = ViewBindings.findChildViewById(rootView, id);
      if (ivS == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      ImageView ivSound = ViewBindings.findChildViewById(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.iv_trajectory;
      ImageView ivTrajectory = ViewBindings.findChildViewById(rootView, id);
      if (ivTrajectory == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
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

      id = R.id.tv_altitude_img;
      ImageView tvAltitudeImg = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeImg == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_speed;
      TextView tvDeviceSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSpeed == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_ex;
      LinearLayout tvDistanceEx = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceEx == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit;
      TextView tvDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit_tra;
      UITextView tvDistanceUnitTra = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnitTra == null) {
        break missingId;
      }

      id = R.id.tv_rssi;
      TextView tvRssi = ViewBindings.findChildViewById(rootView, id);
      if (tvRssi == null) {
        break missingId;
      }

      id = R.id.view1;
      DashVerticalView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      DashVerticalView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      DashVerticalView view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      DashVerticalView view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      DashVerticalView view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view6;
      DashVerticalView view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view7;
      DashVerticalView view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      id = R.id.view8;
      DashVerticalView view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or supplied root is not a
      // ConstraintLayout, even when every child lookup succeeded.
      return new ItemMainMapDeviceBinding((ConstraintLayout) rootView, battery, batteryEx, cardView,
          ivAltitude, ivDeviceHead, ivLed, ivLed1, ivLine, ivRun, ivS, ivSound, ivTrajectory, ll,
          llDevice, tvAltitude, tvAltitudeImg, tvBattery, tvDeviceName, tvDeviceSpeed, tvDistance,
          tvDistanceEx, tvDistanceUnit, tvDistanceUnitTra, tvRssi, view1, view2, view3, view4,
          view5, view6, view7, view8);
    }
    // getResourceName turns the failing id into its full name, for example a missing battery gives
    // a message ending in com.tellavik.bigdevice:id/battery. If the id has no resource name, this
    // call throws Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
