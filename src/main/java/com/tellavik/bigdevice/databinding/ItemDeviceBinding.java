/*
 * Gives typed access to the item_device layout: a FrameLayout root that holds a CheckBox, an
 * ImageView, a LinearLayout, two Spinners and four UITextView views. The inflate overloads create
 * the tree from R.layout.item_device and hand it to bind. bind resolves the children one at a time
 * in a fixed order and throws at the first one that is absent. The finished object only keeps
 * references and never reads or changes view state. Callers set text, selections and listeners
 * through the public fields.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbIsSelDevice;

  /**
   * Not found by a child lookup. bind fills it with the root itself, so clDevice and getRoot()
   * refer to the same FrameLayout.
   */
  @NonNull
  public final FrameLayout clDevice;

  @NonNull
  public final ImageView ivDeviceHead;

  @NonNull
  public final LinearLayout llDeviceIsHide;

  @NonNull
  public final UITextView tvChannel;

  @NonNull
  public final UITextView tvDeviceIsVisibility;

  @NonNull
  public final UITextView tvDeviceLevel;

  @NonNull
  public final Spinner tvDeviceLevelSpinner;

  @NonNull
  public final UITextView tvDeviceName;

  @NonNull
  public final Spinner tvDeviceShockSpinner;

  /**
   * Only bind calls this, after each lookup has returned a non-null view, so every parameter
   * arrives non-null.
   */
  private ItemDeviceBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cbIsSelDevice,
      @NonNull FrameLayout clDevice, @NonNull ImageView ivDeviceHead,
      @NonNull LinearLayout llDeviceIsHide, @NonNull UITextView tvChannel,
      @NonNull UITextView tvDeviceIsVisibility, @NonNull UITextView tvDeviceLevel,
      @NonNull Spinner tvDeviceLevelSpinner, @NonNull UITextView tvDeviceName,
      @NonNull Spinner tvDeviceShockSpinner) {
    this.rootView = rootView;
    this.cbIsSelDevice = cbIsSelDevice;
    this.clDevice = clDevice;
    this.ivDeviceHead = ivDeviceHead;
    this.llDeviceIsHide = llDeviceIsHide;
    this.tvChannel = tvChannel;
    this.tvDeviceIsVisibility = tvDeviceIsVisibility;
    this.tvDeviceLevel = tvDeviceLevel;
    this.tvDeviceLevelSpinner = tvDeviceLevelSpinner;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceShockSpinner = tvDeviceShockSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for layout parameters. If attachToParent is true and the
    // parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cb_is_sel_device;
      // findChildViewById searches all descendants of the root for the id, so the view can sit at
      // any depth inside the FrameLayout.
      CheckBox cbIsSelDevice = ViewBindings.findChildViewById(rootView, id);
      if (cbIsSelDevice == null) {
        break missingId;
      }

      // The root is cast and reused rather than looked up by id. A root that is not a FrameLayout
      // therefore fails here with ClassCastException, after the CheckBox lookup but before the
      // remaining lookups.
      FrameLayout clDevice = (FrameLayout) rootView;

      id = R.id.iv_device_head;
      ImageView ivDeviceHead = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceHead == null) {
        break missingId;
      }

      id = R.id.ll_device_is_hide;
      LinearLayout llDeviceIsHide = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceIsHide == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      UITextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_device_is_visibility;
      UITextView tvDeviceIsVisibility = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIsVisibility == null) {
        break missingId;
      }

      id = R.id.tv_device_level;
      UITextView tvDeviceLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLevel == null) {
        break missingId;
      }

      id = R.id.tv_device_level_spinner;
      Spinner tvDeviceLevelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLevelSpinner == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      UITextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_shock_spinner;
      Spinner tvDeviceShockSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceShockSpinner == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as clDevice.
      return new ItemDeviceBinding((FrameLayout) rootView, cbIsSelDevice, clDevice, ivDeviceHead,
          llDeviceIsHide, tvChannel, tvDeviceIsVisibility, tvDeviceLevel, tvDeviceLevelSpinner,
          tvDeviceName, tvDeviceShockSpinner);
    }
    // Only the first absent view is reported. For example, if both spinners are absent, id was
    // last set to R.id.tv_device_level_spinner, so the message names that spinner and the shock
    // spinner is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
