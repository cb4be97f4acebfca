/*
 * Gives typed access to the views of the activity_main_map layout that are looked up by id. Either
 * inflate overload builds the view tree and passes it to bind. bind runs 34 lookups in a fixed
 * order and stops at the first id that yields null. If all succeed, it hands every found view,
 * plus the root cast to RelativeLayout, to the private constructor. The instance then holds only
 * final references, so it stays tied to the tree it was built from, and each new inflate produces
 * a separate binding. A failed lookup ends in a NullPointerException naming that id.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.tellavik.bigdevice.view.MaxLimitRecyclerView;
import com.cylezo.uikit.UITextView;
import com.cylezo.uikit.UITitleView;

public final class ActivityMainMapBinding implements ViewBinding {
  /**
   * Backs getRoot(). It is the same RelativeLayout object that the public rootView field holds,
   * because bind passes the one root view to both constructor parameters.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivDeviceLocation;

  @NonNull
  public final ImageView ivMapBark;

  @NonNull
  public final ImageView ivMapBarkVibrator;

  @NonNull
  public final ImageView ivMapCamera;

  @NonNull
  public final ImageView ivMapChange;

  @NonNull
  public final ImageView ivMapCompass;

  @NonNull
  public final ImageView ivMapCompass2;

  @NonNull
  public final ImageView ivMapCompass5;

  @NonNull
  public final ImageView ivMapDev;

  @NonNull
  public final ImageView ivMapFence;

  @NonNull
  public final ImageView ivMapHide;

  @NonNull
  public final ImageView ivMapLed;

  @NonNull
  public final ImageView ivMapLock;

  @NonNull
  public final ImageView ivMapMarker;

  @NonNull
  public final ImageView ivMapMenu;

  @NonNull
  public final ImageView ivMapRing;

  /**
   * Typed TextView, while the other ivMap fields are ImageViews. bind looks up iv_map_rotate as a
   * TextView, so the layout must declare that id on a TextView or a subclass, or the assignment
   * throws a ClassCastException.
   */
  @NonNull
  public final TextView ivMapRotate;

  @NonNull
  public final ImageView ivMapRotation;

  @NonNull
  public final ImageView ivMapShock;

  @NonNull
  public final ImageView ivMapSource;

  @NonNull
  public final ImageView ivMapTrajectory;

  @NonNull
  public final ImageView ivMapType;

  @NonNull
  public final ImageView ivMyLocation;

  @NonNull
  public final LinearLayout lLMenu;

  @NonNull
  public final RelativeLayout rlMenu;

  @NonNull
  public final RelativeLayout rlMyLocation;

  /**
   * Public alias of the layout root, not a looked-up child. bind fills it from the cast root view,
   * so calls on it act on the same object that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found by the id rv_main_map_device like the other children. The layout must declare this
   * class, or a subclass of it, under that id for the assignment in bind to succeed.
   */
  @NonNull
  public final MaxLimitRecyclerView rvMainMapDevice;

  @NonNull
  public final TextView textView;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final UITextView tv;

  @NonNull
  public final UITextView tvAltitudePhone;

  @NonNull
  public final TextView tvNetLocation;

  @NonNull
  public final TextView tvVhfLocation;

  /**
   * Only bind can call this private constructor. Many parameters share the type ImageView, so
   * reordering arguments in bind's call would still compile but would assign views to the wrong
   * fields. Keep that call and this parameter list in step.
   */
  private ActivityMainMapBinding(@NonNull RelativeLayout root, @NonNull ImageView ivCamera,
      @NonNull ImageView ivDeviceLocation, @NonNull ImageView ivMapBark,
      @NonNull ImageView ivMapBarkVibrator, @NonNull ImageView ivMapCamera,
      @NonNull ImageView ivMapChange, @NonNull ImageView ivMapCompass,
      @NonNull ImageView ivMapCompass2, @NonNull ImageView ivMapCompass5,
      @NonNull ImageView ivMapDev, @NonNull ImageView ivMapFence, @NonNull ImageView ivMapHide,
      @NonNull ImageView ivMapLed, @NonNull ImageView ivMapLock, @NonNull ImageView ivMapMarker,
      @NonNull ImageView ivMapMenu, @NonNull ImageView ivMapRing, @NonNull TextView ivMapRotate,
      @NonNull ImageView ivMapRotation, @NonNull ImageView ivMapShock,
      @NonNull ImageView ivMapSource, @NonNull ImageView ivMapTrajectory,
      @NonNull ImageView ivMapType, @NonNull ImageView ivMyLocation,
      @NonNull LinearLayout lLMenu, @NonNull RelativeLayout rlMenu,
      @NonNull RelativeLayout rlMyLocation, @NonNull RelativeLayout rootView,
      @NonNull MaxLimitRecyclerView rvMainMapDevice, @NonNull TextView textView,
      @NonNull UITitleView titleView, @NonNull UITextView tv, @NonNull UITextView tvAltitudePhone,
      @NonNull TextView tvNetLocation, @NonNull TextView tvVhfLocation) {
    this.root = root;
    this.ivCamera = ivCamera;
    this.ivDeviceLocation = ivDeviceLocation;
    this.ivMapBark = ivMapBark;
    this.ivMapBarkVibrator = ivMapBarkVibrator;
    this.ivMapCamera = ivMapCamera;
    this.ivMapChange = ivMapChange;
    this.ivMapCompass = ivMapCompass;
    this.ivMapCompass2 = ivMapCompass2;
    this.ivMapCompass5 = ivMapCompass5;
    this.ivMapDev = ivMapDev;
    this.ivMapFence = ivMapFence;
    this.ivMapHide = ivMapHide;
    this.ivMapLed = ivMapLed;
    this.ivMapLock = ivMapLock;
    this.ivMapMarker = ivMapMarker;
    this.ivMapMenu = ivMapMenu;
    this.ivMapRing = ivMapRing;
    this.ivMapRotate = ivMapRotate;
    this.ivMapRotation = ivMapRotation;
    this.ivMapShock = ivMapShock;
    this.ivMapSource = ivMapSource;
    this.ivMapTrajectory = ivMapTrajectory;
    this.ivMapType = ivMapType;
    this.ivMyLocation = ivMyLocation;
    this.lLMenu = lLMenu;
    this.rlMenu = rlMenu;
    this.rlMyLocation = rlMyLocation;
    this.rootView = rootView;
    this.rvMainMapDevice = rvMainMapDevice;
    this.textView = textView;
    this.titleView = titleView;
    this.tv = tv;
    this.tvAltitudePhone = tvAltitudePhone;
    this.tvNetLocation = tvNetLocation;
    this.tvVhfLocation = tvVhfLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root field, which holds the object bind cast from the view it was given.
    return root;
  }

  @NonNull
  public static ActivityMainMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes have no container to build
    // params from and are dropped. Attach the result with explicit params if they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the inflater the parent only so it can build layout params for the root, and attaches
    // separately below. With attachToParent true, the parent must not be null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_main_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of an inflated activity_main_map tree. id is overwritten before every search,
   * so at any break it names the view just missed. For example, if every lookup through
   * iv_map_compass succeeds and iv_map_compass2 returns null, the block exits with id equal to
   * R.id.iv_map_compass2, and none of the later lookups run.
   */
  @NonNull
  public static ActivityMainMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A labelled block instead of nested ifs. Each null check breaks out to the shared throw
    // below, and the success path ends in the return at the bottom of the block.
    missingId: {
      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_device_location;
      ImageView ivDeviceLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLocation == null) {
        break missingId;
      }

      id = R.id.iv_map_bark;
      ImageView ivMapBark = ViewBindings.findChildViewById(rootView, id);
      if (ivMapBark == null) {
        break missingId;
      }

      id = R.id.iv_map_bark_vibrator;
      ImageView ivMapBarkVibrator = ViewBindings.findChildViewById(rootView, id);
      if (ivMapBarkVibrator == null) {
        break missingId;
      }

      id = R.id.iv_map_camera;
      ImageView ivMapCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivMapCamera == null) {
        break missingId;
      }

      id = R.id.iv_map_change;
      ImageView ivMapChange = ViewBindings.findChildViewById(rootView, id);
      if (ivMapChange == null) {
        break missingId;
      }

      id = R.id.iv_map_compass;
      ImageView ivMapCompass = ViewBindings.findChildViewById(rootView, id);
      if (ivMapCompass == null) {
        break missingId;
      }

      id = R.id.iv_map_compass2;
      ImageView ivMapCompass2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMapCompass2 == null) {
        break missingId;
      }

      id = R.id.iv_map_compass5;
      ImageView ivMapCompass5 = ViewBindings.findChildViewById(rootView, id);
      if (ivMapCompass5 == null) {
        break missingId;
      }

      id = R.id.iv_map_dev;
      ImageView ivMapDev = ViewBindings.findChildViewById(rootView, id);
      if (ivMapDev == null) {
        break missingId;
      }

      id = R.id.iv_map_fence;
      ImageView ivMapFence = ViewBindings.findChildViewById(rootView, id);
      if (ivMapFence == null) {
        break missingId;
      }

      id = R.id.iv_map_hide;
      ImageView ivMapHide = ViewBindings.findChildViewById(rootView, id);
      if (ivMapHide == null) {
        break missingId;
      }

      id = R.id.iv_map_led;
      ImageView ivMapLed = ViewBindings.findChildViewById(rootView, id);
      if (ivMapLed == null) {
        break missingId;
      }

      id = R.id.iv_map_lock;
      ImageView ivMapLock = ViewBindings.findChildViewById(rootView, id);
      if (ivMapLock == null) {
        break missingId;
      }

      id = R.id.iv_map_marker;
      ImageView ivMapMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivMapMarker == null) {
        break missingId;
      }

      id = R.id.iv_map_menu;
      ImageView ivMapMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMapMenu == null) {
        break missingId;
      }

      id = R.id.iv_map_ring;
      ImageView ivMapRing = ViewBindings.findChildViewById(rootView, id);
      if (ivMapRing == null) {
        break missingId;
      }

      id = R.id.iv_map_rotate;
      // Assigning the generic result to a TextView inserts a cast. A non-TextView found under this
      // id throws a ClassCastException here, not the NullPointerException used for absent views.
      TextView ivMapRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivMapRotate == null) {
        break missingId;
      }

      id = R.id.iv_map_rotation;
      ImageView ivMapRotation = ViewBindings.findChildViewById(rootView, id);
      if (ivMapRotation == null) {
        break missingId;
      }

      id = R.id.iv_map_shock;
      ImageView ivMapShock = ViewBindings.findChildViewById(rootView, id);
      if (ivMapShock == null) {
        break missingId;
      }

      id = R.id.iv_map_source;
      ImageView ivMapSource = ViewBindings.findChildViewById(rootView, id);
      if (ivMapSource == null) {
        break missingId;
      }

      id = R.id.iv_map_trajectory;
      ImageView ivMapTrajectory = ViewBindings.findChildViewById(rootView, id);
      if (ivMapTrajectory == null) {
        break missingId;
      }

      id = R.id.iv_map_type;
      ImageView ivMapType = ViewBindings.findChildViewById(rootView, id);
      if (ivMapType == null) {
        break missingId;
      }

      id = R.id.iv_my_location;
      ImageView ivMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLocation == null) {
        break missingId;
      }

      id = R.id.lL_menu;
      LinearLayout lLMenu = ViewBindings.findChildViewById(rootView, id);
      if (lLMenu == null) {
        break missingId;
      }

      id = R.id.rl_menu;
      RelativeLayout rlMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlMenu == null) {
        break missingId;
      }

      id = R.id.rl_my_location;
      RelativeLayout rlMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (rlMyLocation == null) {
        break missingId;
      }

      // This cast runs after the first 27 lookups and before the remaining 7. A root that is not a
      // RelativeLayout therefore fails with a ClassCastException even if later ids are missing.
      // The result feeds the public rootView field.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.rv_main_map_device;
      MaxLimitRecyclerView rvMainMapDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMapDevice == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.titleView;
      // R.id.titleView is the same id constant that other bindings in this package look up. The
      // search here covers only this root, so it finds this layout's own view.
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv;
      UITextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_altitude_phone;
      UITextView tvAltitudePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudePhone == null) {
        break missingId;
      }

      id = R.id.tv_net_location;
      TextView tvNetLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvNetLocation == null) {
        break missingId;
      }

      id = R.id.tv_vhf_location;
      TextView tvVhfLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvVhfLocation == null) {
        break missingId;
      }

      // The root is passed twice: cast here for the private root field, and as rootView_ for the
      // public rootView field. All 36 arguments must stay in constructor order.
      return new ActivityMainMapBinding((RelativeLayout) rootView, ivCamera, ivDeviceLocation,
          ivMapBark, ivMapBarkVibrator, ivMapCamera, ivMapChange, ivMapCompass, ivMapCompass2,
          ivMapCompass5, ivMapDev, ivMapFence, ivMapHide, ivMapLed, ivMapLock, ivMapMarker,
          ivMapMenu, ivMapRing, ivMapRotate, ivMapRotation, ivMapShock, ivMapSource,
          ivMapTrajectory, ivMapType, ivMyLocation, lLMenu, rlMenu, rlMyLocation, rootView_,
          rvMainMapDevice, textView, titleView, tv, tvAltitudePhone, tvNetLocation, tvVhfLocation);
    }
    // Reached only through a break. getResourceName converts the failing id into its full resource
    // name, so the message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
