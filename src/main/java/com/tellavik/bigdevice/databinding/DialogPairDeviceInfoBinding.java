/*
 * Binds the dialog_pair_device_info layout: a LinearLayout root with an ImageView, a nested
 * LinearLayout and four UITextViews, all required. bind looks them up in the fixed order iv_code,
 * ll_wait_pair_device, tv_imei, tv_index, tv_rx, tv_tx and stops at the first absent one. Only a
 * complete set reaches the private constructor.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;

public final class DialogPairDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Image view found under iv_code; like every field here, it is final and non-null once bind
   * returns.
   */
  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final LinearLayout llWaitPairDevice;

  @NonNull
  public final UITextView tvImei;

  @NonNull
  public final UITextView tvIndex;

  @NonNull
  public final UITextView tvRx;

  @NonNull
  public final UITextView tvTx;

  /**
   * Parameter order must match the argument order in bind. Four parameters share the UITextView
   * type, so swapping any of them would still compile and bind the wrong views.
   */
  private DialogPairDeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCode,
      @NonNull LinearLayout llWaitPairDevice, @NonNull UITextView tvImei,
      @NonNull UITextView tvIndex, @NonNull UITextView tvRx, @NonNull UITextView tvTx) {
    this.rootView = rootView;
    this.ivCode = ivCode;
    this.llWaitPairDevice = llWaitPairDevice;
    this.tvImei = tvImei;
    this.tvIndex = tvIndex;
    this.tvRx = tvRx;
    this.tvTx = tvTx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPairDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPairDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pair_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if the layout lacks tv_rx, the lookups for iv_code through tv_index succeed and id is
   * set to tv_rx. That lookup returns null, the thrown message names tv_rx, and tv_tx is never
   * searched.
   */
  @NonNull
  public static DialogPairDeviceInfoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.ll_wait_pair_device;
      LinearLayout llWaitPairDevice = ViewBindings.findChildViewById(rootView, id);
      if (llWaitPairDevice == null) {
        break missingId;
      }

      id = R.id.tv_imei;
      UITextView tvImei = ViewBindings.findChildViewById(rootView, id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tv_index;
      UITextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_rx;
      UITextView tvRx = ViewBindings.findChildViewById(rootView, id);
      if (tvRx == null) {
        break missingId;
      }

      id = R.id.tv_tx;
      UITextView tvTx = ViewBindings.findChildViewById(rootView, id);
      if (tvTx == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all six lookups have succeeded.
      return new DialogPairDeviceInfoBinding((LinearLayout) rootView, ivCode, llWaitPairDevice,
          tvImei, tvIndex, tvRx, tvTx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
