/*
 * Holds typed, final references to the views of the compass activity layout so callers reach them
 * without repeated lookups. The inflate methods build the view tree from
 * R.layout.activity_compass, optionally attach it to a parent, and pass the root to bind. Bind
 * looks up each required child by id and creates an instance only when every lookup succeeds. A
 * missing child ends in a NullPointerException naming the resource, so a returned binding never
 * has a null field.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.tellavik.bigdevice.view.MaxLimitRecyclerView;
import com.cylezo.uikit.UITextView;

public final class ActivityCompassBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; rootCompass refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etStay;

  @NonNull
  public final ImageView imDegree1;

  @NonNull
  public final ImageView ivBle;

  @NonNull
  public final ImageView ivCalibrate;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final RelativeLayout ivMapCenter;

  @NonNull
  public final ImageView ivMapCenter1;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final RelativeLayout rLAdd;

  @NonNull
  public final RelativeLayout rlDegree;

  /**
   * Not looked up by id: bind assigns the root itself here, so it is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout rootCompass;

  @NonNull
  public final MaxLimitRecyclerView rvMainMapDevice;

  @NonNull
  public final TextView textView;

  @NonNull
  public final UITextView tvAltitudePhone;

  @NonNull
  public final TextView tvRote;

  @NonNull
  public final TextView tvStay;

  /**
   * Private so that instances come only from bind, which has already checked every view for null.
   */
  private ActivityCompassBinding(@NonNull RelativeLayout rootView, @NonNull EditText etStay,
      @NonNull ImageView imDegree1, @NonNull ImageView ivBle, @NonNull ImageView ivCalibrate,
      @NonNull ImageView ivLock, @NonNull ImageView ivMap, @NonNull RelativeLayout ivMapCenter,
      @NonNull ImageView ivMapCenter1, @NonNull ImageView ivMenu, @NonNull RelativeLayout rLAdd,
      @NonNull RelativeLayout rlDegree, @NonNull RelativeLayout rootCompass,
      @NonNull MaxLimitRecyclerView rvMainMapDevice, @NonNull TextView textView,
      @NonNull UITextView tvAltitudePhone, @NonNull TextView tvRote, @NonNull TextView tvStay) {
    this.rootView = rootView;
    this.etStay = etStay;
    this.imDegree1 = imDegree1;
    this.ivBle = ivBle;
    this.ivCalibrate = ivCalibrate;
    this.ivLock = ivLock;
    this.ivMap = ivMap;
    this.ivMapCenter = ivMapCenter;
    this.ivMapCenter1 = ivMapCenter1;
    this.ivMenu = ivMenu;
    this.rLAdd = rLAdd;
    this.rlDegree = rlDegree;
    this.rootCompass = rootCompass;
    this.rvMainMapDevice = rvMainMapDevice;
    this.textView = textView;
    this.tvAltitudePhone = tvAltitudePhone;
    this.tvRote = tvRote;
    this.tvStay = tvStay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static ActivityCompassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater so the root's layout params suit that container, but
    // attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_compass, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompassBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A labeled block: any failed lookup breaks out to the code after it with id still holding the
    // missing view's id. For example, if tv_rote is absent, id equals R.id.tv_rote when the break
    // happens, and that id's name goes into the exception.
    missingId: {
      id = R.id.et_stay;
      EditText etStay = ViewBindings.findChildViewById(rootView, id);
      if (etStay == null) {
        break missingId;
      }

      id = R.id.imDegree1;
      ImageView imDegree1 = ViewBindings.findChildViewById(rootView, id);
      if (imDegree1 == null) {
        break missingId;
      }

      id = R.id.iv_ble;
      ImageView ivBle = ViewBindings.findChildViewById(rootView, id);
      if (ivBle == null) {
        break missingId;
      }

      id = R.id.iv_calibrate;
      ImageView ivCalibrate = ViewBindings.findChildViewById(rootView, id);
      if (ivCalibrate == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_map;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.iv_map_center;
      RelativeLayout ivMapCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivMapCenter == null) {
        break missingId;
      }

      id = R.id.iv_map_center1;
      ImageView ivMapCenter1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMapCenter1 == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.rL_add;
      RelativeLayout rLAdd = ViewBindings.findChildViewById(rootView, id);
      if (rLAdd == null) {
        break missingId;
      }

      id = R.id.rlDegree;
      RelativeLayout rlDegree = ViewBindings.findChildViewById(rootView, id);
      if (rlDegree == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException before the
      // remaining lookups run.
      RelativeLayout rootCompass = (RelativeLayout) rootView;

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

      id = R.id.tv_altitude_phone;
      UITextView tvAltitudePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudePhone == null) {
        break missingId;
      }

      id = R.id.tv_rote;
      TextView tvRote = ViewBindings.findChildViewById(rootView, id);
      if (tvRote == null) {
        break missingId;
      }

      id = R.id.tv_stay;
      TextView tvStay = ViewBindings.findChildViewById(rootView, id);
      if (tvStay == null) {
        break missingId;
      }

      // Reached only after all fifteen child lookups return non-null. The root is cast again and
      // passed both as rootView and as rootCompass.
      return new ActivityCompassBinding((RelativeLayout) rootView, etStay, imDegree1, ivBle,
          ivCalibrate, ivLock, ivMap, ivMapCenter, ivMapCenter1, ivMenu, rLAdd, rlDegree,
          rootCompass, rvMainMapDevice, textView, tvAltitudePhone, tvRote, tvStay);
    }
    // Converts the numeric id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown so that callers never receive a binding with an unresolved view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
