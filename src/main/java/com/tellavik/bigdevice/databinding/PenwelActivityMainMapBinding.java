/*
 * Binds the penwel_activity_main_map layout to typed fields: a RelativeLayout root holding a map
 * view, a MaxLimitRecyclerView, six image views and five text views. inflate builds the tree, bind
 * finds each of the thirteen child views by id in a fixed order, and the private constructor
 * stores them. The root is stored twice, privately for getRoot and in the public rootView field,
 * so both name the same object. Lookup stops at the first missing id and throws a
 * NullPointerException naming it.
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

import com.amap.api.maps.MapView;
import com.tellavik.bigdevice.R;
import com.tellavik.bigdevice.view.MaxLimitRecyclerView;
import com.cylezo.uikit.UITextView;

public final class PenwelActivityMainMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ImageView ivDev;

  @NonNull
  public final ImageView ivDeviceLocation;

  @NonNull
  public final ImageView ivMapType;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivMyLocation;

  @NonNull
  public final ImageView ivRotateMap;

  @NonNull
  public final MapView map1;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaxLimitRecyclerView rvMainMapDevice;

  @NonNull
  public final TextView textView;

  @NonNull
  public final UITextView tv;

  @NonNull
  public final UITextView tvAltitudePhone;

  @NonNull
  public final TextView tvNetLocation;

  @NonNull
  public final TextView tvVhfLocation;

  /**
   * Takes the root twice, as rootView for getRoot and rootView2 for the public field; bind passes
   * the same object for both.
   */
  private PenwelActivityMainMapBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDev, @NonNull ImageView ivDeviceLocation,
      @NonNull ImageView ivMapType, @NonNull ImageView ivMenu, @NonNull ImageView ivMyLocation,
      @NonNull ImageView ivRotateMap, @NonNull MapView map1, @NonNull RelativeLayout rootView2,
      @NonNull MaxLimitRecyclerView rvMainMapDevice, @NonNull TextView textView,
      @NonNull UITextView tv, @NonNull UITextView tvAltitudePhone, @NonNull TextView tvNetLocation,
      @NonNull TextView tvVhfLocation) {
    this.rootView_ = rootView;
    this.ivDev = ivDev;
    this.ivDeviceLocation = ivDeviceLocation;
    this.ivMapType = ivMapType;
    this.ivMenu = ivMenu;
    this.ivMyLocation = ivMyLocation;
    this.ivRotateMap = ivRotateMap;
    this.map1 = map1;
    this.rootView = rootView2;
    this.rvMainMapDevice = rvMainMapDevice;
    this.textView = textView;
    this.tv = tv;
    this.tvAltitudePhone = tvAltitudePhone;
    this.tvNetLocation = tvNetLocation;
    this.tvVhfLocation = tvVhfLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PenwelActivityMainMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PenwelActivityMainMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.penwel_activity_main_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PenwelActivityMainMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_dev;
      ImageView ivDev = ViewBindings.findChildViewById(rootView, id);
      if (ivDev == null) {
        break missingId;
      }

      id = R.id.iv_device_location;
      ImageView ivDeviceLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLocation == null) {
        break missingId;
      }

      id = R.id.iv_map_type;
      ImageView ivMapType = ViewBindings.findChildViewById(rootView, id);
      if (ivMapType == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_my_location;
      ImageView ivMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLocation == null) {
        break missingId;
      }

      id = R.id.iv_rotate_map;
      ImageView ivRotateMap = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateMap == null) {
        break missingId;
      }

      id = R.id.map1;
      MapView map1 = ViewBindings.findChildViewById(rootView, id);
      if (map1 == null) {
        break missingId;
      }

      // The root is cast between the map1 and rv_main_map_device lookups; a root that is not a
      // RelativeLayout throws ClassCastException only after the first seven lookups succeed, and
      // if one of those fails the missing-view error comes first.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.rv_main_map_device;
      MaxLimitRecyclerView rvMainMapDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMapDevice == null) {
        break missingId;
      }

      // R.id.textView is also looked up by SpinnerItemBinding; each binding searches only within
      // the root it is given, so the two lookups stay separate.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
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

      // Reached only after all thirteen lookups succeed; the root cast here matches rootView2.
      return new PenwelActivityMainMapBinding((RelativeLayout) rootView, ivDev, ivDeviceLocation,
          ivMapType, ivMenu, ivMyLocation, ivRotateMap, map1, rootView2, rvMainMapDevice, textView,
          tv, tvAltitudePhone, tvNetLocation, tvVhfLocation);
    }
    // getResourceName maps the id left by the failed check to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
