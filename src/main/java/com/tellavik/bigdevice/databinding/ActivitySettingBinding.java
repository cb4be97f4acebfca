/*
 * Binds the settings layout: a LinearLayout root holding five LinearLayout rows, fifteen framework
 * Switch toggles, a title bar and four UITextView fields. Both inflate overloads build the tree
 * from R.layout.activity_setting and hand it to bind. bind looks up the twenty-five children one
 * after another, keeping the current id in a single variable. It builds the binding only once all
 * of them are found; otherwise it throws naming the first id that came back null. The fields are
 * final, so a binding keeps the same views for its whole life.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;
import com.cylezo.uikit.UITitleView;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The outermost LinearLayout, which getRoot returns; it is a different view from lLRoot below.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lLExportTraject;

  @NonNull
  public final LinearLayout lLImportTraject;

  /**
   * An inner LinearLayout found by R.id.lL_root; despite the name, getRoot does not return it.
   */
  @NonNull
  public final LinearLayout lLRoot;

  @NonNull
  public final LinearLayout llBarkVibration;

  @NonNull
  public final LinearLayout llTextMenu;

  /**
   * Each sw field is android.widget.Switch, so checked state is read and set through the standard
   * CompoundButton methods.
   */
  @NonNull
  public final Switch swBarkChange;

  @NonNull
  public final Switch swBarkNet;

  @NonNull
  public final Switch swBarkVibration;

  @NonNull
  public final Switch swCall;

  @NonNull
  public final Switch swFilter;

  @NonNull
  public final Switch swIsShare;

  @NonNull
  public final Switch swOpenBr;

  @NonNull
  public final Switch swOpenNetTrain;

  @NonNull
  public final Switch swOpenVector;

  @NonNull
  public final Switch swRotation;

  @NonNull
  public final Switch swShowFence;

  @NonNull
  public final Switch swShowRssi;

  @NonNull
  public final Switch swShowVibrator;

  @NonNull
  public final Switch swTextMenu;

  @NonNull
  public final Switch swVhf;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final UITextView tvBarkTime;

  @NonNull
  public final UITextView tvEPower;

  @NonNull
  public final UITextView tvImei;

  @NonNull
  public final UITextView tvStay;

  /**
   * Takes twenty-six positional arguments, the root plus twenty-five children, and fifteen of them
   * share the Switch type; the argument order in bind's final call must match this list exactly,
   * because swapping two Switch arguments compiles but binds a field to the wrong toggle.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lLExportTraject, @NonNull LinearLayout lLImportTraject,
      @NonNull LinearLayout lLRoot, @NonNull LinearLayout llBarkVibration,
      @NonNull LinearLayout llTextMenu, @NonNull Switch swBarkChange, @NonNull Switch swBarkNet,
      @NonNull Switch swBarkVibration, @NonNull Switch swCall, @NonNull Switch swFilter,
      @NonNull Switch swIsShare, @NonNull Switch swOpenBr, @NonNull Switch swOpenNetTrain,
      @NonNull Switch swOpenVector, @NonNull Switch swRotation, @NonNull Switch swShowFence,
      @NonNull Switch swShowRssi, @NonNull Switch swShowVibrator, @NonNull Switch swTextMenu,
      @NonNull Switch swVhf, @NonNull UITitleView titleView, @NonNull UITextView tvBarkTime,
      @NonNull UITextView tvEPower, @NonNull UITextView tvImei, @NonNull UITextView tvStay) {
    this.rootView = rootView;
    this.lLExportTraject = lLExportTraject;
    this.lLImportTraject = lLImportTraject;
    this.lLRoot = lLRoot;
    this.llBarkVibration = llBarkVibration;
    this.llTextMenu = llTextMenu;
    this.swBarkChange = swBarkChange;
    this.swBarkNet = swBarkNet;
    this.swBarkVibration = swBarkVibration;
    this.swCall = swCall;
    this.swFilter = swFilter;
    this.swIsShare = swIsShare;
    this.swOpenBr = swOpenBr;
    this.swOpenNetTrain = swOpenNetTrain;
    this.swOpenVector = swOpenVector;
    this.swRotation = swRotation;
    this.swShowFence = swShowFence;
    this.swShowRssi = swShowRssi;
    this.swShowVibrator = swShowVibrator;
    this.swTextMenu = swTextMenu;
    this.swVhf = swVhf;
    this.titleView = titleView;
    this.tvBarkTime = tvBarkTime;
    this.tvEPower = tvEPower;
    this.tvImei = tvImei;
    this.tvStay = tvStay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only supplies layout params; addView below does the attaching
    // and throws NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in ascending resource-name order, with uppercase before lowercase, as lL_
      // precedes ll_; when several views are missing, the one reported is the first in that order.
      id = R.id.lL_export_traject;
      LinearLayout lLExportTraject = ViewBindings.findChildViewById(rootView, id);
      if (lLExportTraject == null) {
        break missingId;
      }

      id = R.id.lL_import_traject;
      LinearLayout lLImportTraject = ViewBindings.findChildViewById(rootView, id);
      if (lLImportTraject == null) {
        break missingId;
      }

      id = R.id.lL_root;
      LinearLayout lLRoot = ViewBindings.findChildViewById(rootView, id);
      if (lLRoot == null) {
        break missingId;
      }

      id = R.id.ll_bark_vibration;
      LinearLayout llBarkVibration = ViewBindings.findChildViewById(rootView, id);
      if (llBarkVibration == null) {
        break missingId;
      }

      id = R.id.ll_text_menu;
      LinearLayout llTextMenu = ViewBindings.findChildViewById(rootView, id);
      if (llTextMenu == null) {
        break missingId;
      }

      id = R.id.sw_bark_change;
      // findChildViewById is generic, so its result is cast to Switch; a view of another class
      // under this id gives ClassCastException instead of the missing-view error.
      Switch swBarkChange = ViewBindings.findChildViewById(rootView, id);
      if (swBarkChange == null) {
        break missingId;
      }

      id = R.id.sw_bark_net;
      Switch swBarkNet = ViewBindings.findChildViewById(rootView, id);
      if (swBarkNet == null) {
        break missingId;
      }

      id = R.id.sw_bark_vibration;
      Switch swBarkVibration = ViewBindings.findChildViewById(rootView, id);
      if (swBarkVibration == null) {
        break missingId;
      }

      id = R.id.sw_call;
      Switch swCall = ViewBindings.findChildViewById(rootView, id);
      if (swCall == null) {
        break missingId;
      }

      id = R.id.sw_filter;
      Switch swFilter = ViewBindings.findChildViewById(rootView, id);
      if (swFilter == null) {
        break missingId;
      }

      id = R.id.sw_is_share;
      Switch swIsShare = ViewBindings.findChildViewById(rootView, id);
      if (swIsShare == null) {
        break missingId;
      }

      id = R.id.sw_open_br;
      Switch swOpenBr = ViewBindings.findChildViewById(rootView, id);
      if (swOpenBr == null) {
        break missingId;
      }

      id = R.id.sw_open_net_train;
      Switch swOpenNetTrain = ViewBindings.findChildViewById(rootView, id);
      if (swOpenNetTrain == null) {
        break missingId;
      }

      id = R.id.sw_open_vector;
      Switch swOpenVector = ViewBindings.findChildViewById(rootView, id);
      if (swOpenVector == null) {
        break missingId;
      }

      id = R.id.sw_rotation;
      Switch swRotation = ViewBindings.findChildViewById(rootView, id);
      if (swRotation == null) {
        break missingId;
      }

      id = R.id.sw_show_fence;
      Switch swShowFence = ViewBindings.findChildViewById(rootView, id);
      if (swShowFence == null) {
        break missingId;
      }

      id = R.id.sw_show_rssi;
      Switch swShowRssi = ViewBindings.findChildViewById(rootView, id);
      if (swShowRssi == null) {
        break missingId;
      }

      id = R.id.sw_show_vibrator;
      Switch swShowVibrator = ViewBindings.findChildViewById(rootView, id);
      if (swShowVibrator == null) {
        break missingId;
      }

      id = R.id.sw_text_menu;
      Switch swTextMenu = ViewBindings.findChildViewById(rootView, id);
      if (swTextMenu == null) {
        break missingId;
      }

      id = R.id.sw_vhf;
      Switch swVhf = ViewBindings.findChildViewById(rootView, id);
      if (swVhf == null) {
        break missingId;
      }

      id = R.id.titleView;
      // titleView sorts between the sw_ and tv_ names, which is why it is checked here rather than
      // with the other non-switch views.
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_bark_time;
      UITextView tvBarkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBarkTime == null) {
        break missingId;
      }

      id = R.id.tv_e_power;
      UITextView tvEPower = ViewBindings.findChildViewById(rootView, id);
      if (tvEPower == null) {
        break missingId;
      }

      id = R.id.tv_imei;
      UITextView tvImei = ViewBindings.findChildViewById(rootView, id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tv_stay;
      UITextView tvStay = ViewBindings.findChildViewById(rootView, id);
      if (tvStay == null) {
        break missingId;
      }

      // Arguments follow the same order as the lookups and the constructor parameters; the cast
      // throws ClassCastException if the given root is not a LinearLayout.
      return new ActivitySettingBinding((LinearLayout) rootView, lLExportTraject, lLImportTraject,
          lLRoot, llBarkVibration, llTextMenu, swBarkChange, swBarkNet, swBarkVibration, swCall,
          swFilter, swIsShare, swOpenBr, swOpenNetTrain, swOpenVector, swRotation, swShowFence,
          swShowRssi, swShowVibrator, swTextMenu, swVhf, titleView, tvBarkTime, tvEPower, tvImei,
          tvStay);
    }
    // Example: if both sw_call and tv_imei are absent, the break happens at sw_call, so id holds
    // R.id.sw_call and only that name appears in the message; tv_imei is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
