/*
 * Binds the edit-device screen's layout to typed fields. `inflate` loads
 * `R.layout.activity_edit_device` and passes its root to `bind`. `bind` looks up twelve child
 * views in a fixed order and either builds a binding holding all of them or throws, naming the
 * first one it could not find. The `RelativeLayout` root is reachable both through `getRoot` and
 * through the public `rootView` field, and both refer to the same object.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UIButton;
import com.cylezo.uikit.UITextView;
import com.cylezo.uikit.UITitleView;

public final class ActivityEditDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final UIButton btnDelete;

  @NonNull
  public final AppCompatImageButton btnDeviceColor;

  @NonNull
  public final UIButton btnSave;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivDeviceHead;

  @NonNull
  public final LinearLayout llWhichGroup;

  /**
   * Refers to the same view that `getRoot` returns. It comes from casting the root inside `bind`,
   * because a child lookup cannot return the root.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat swIsHide;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final UITextView tvImei;

  @NonNull
  public final UITextView tvIsHide;

  @NonNull
  public final UITextView tvWhichGroup;

  private ActivityEditDeviceBinding(@NonNull RelativeLayout rootView_, @NonNull UIButton btnDelete,
      @NonNull AppCompatImageButton btnDeviceColor, @NonNull UIButton btnSave,
      @NonNull EditText etName, @NonNull ImageView ivCode, @NonNull ImageView ivDeviceHead,
      @NonNull LinearLayout llWhichGroup, @NonNull RelativeLayout rootView,
      @NonNull SwitchCompat swIsHide, @NonNull UITitleView titleView, @NonNull UITextView tvImei,
      @NonNull UITextView tvIsHide, @NonNull UITextView tvWhichGroup) {
    this.rootView_ = rootView_;
    this.btnDelete = btnDelete;
    this.btnDeviceColor = btnDeviceColor;
    this.btnSave = btnSave;
    this.etName = etName;
    this.ivCode = ivCode;
    this.ivDeviceHead = ivDeviceHead;
    this.llWhichGroup = llWhichGroup;
    this.rootView = rootView;
    this.swIsHide = swIsHide;
    this.titleView = titleView;
    this.tvImei = tvImei;
    this.tvIsHide = tvIsHide;
    this.tvWhichGroup = tvWhichGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityEditDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, because the inflater is told not to attach.
    // A true `attachToParent` with a null `parent` throws `NullPointerException` at `addView`.
    View root = inflater.inflate(R.layout.activity_edit_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditDeviceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Any null result below breaks out of this block with `id` left at the failing lookup.
    // Reaching the `return` means all twelve lookups succeeded.
    missingId: {
      id = R.id.btn_delete;
      UIButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_device_color;
      AppCompatImageButton btnDeviceColor = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceColor == null) {
        break missingId;
      }

      id = R.id.btn_save;
      UIButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.iv_device_head;
      ImageView ivDeviceHead = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceHead == null) {
        break missingId;
      }

      id = R.id.ll_which_group;
      LinearLayout llWhichGroup = ViewBindings.findChildViewById(rootView, id);
      if (llWhichGroup == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, because `findChildViewById` only searches the
      // root's children and never returns the root itself. The cast throws `ClassCastException` if
      // the layout's root is not a `RelativeLayout`.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.sw_is_hide;
      SwitchCompat swIsHide = ViewBindings.findChildViewById(rootView, id);
      if (swIsHide == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_imei;
      UITextView tvImei = ViewBindings.findChildViewById(rootView, id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tv_isHide;
      UITextView tvIsHide = ViewBindings.findChildViewById(rootView, id);
      if (tvIsHide == null) {
        break missingId;
      }

      id = R.id.tv_which_group;
      UITextView tvWhichGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvWhichGroup == null) {
        break missingId;
      }

      // The first argument casts the same root again, so `rootView_` and `rootView` end up as one
      // object. Argument order must match the constructor's parameter list.
      return new ActivityEditDeviceBinding((RelativeLayout) rootView, btnDelete, btnDeviceColor,
          btnSave, etName, ivCode, ivDeviceHead, llWhichGroup, rootView_, swIsHide, titleView,
          tvImei, tvIsHide, tvWhichGroup);
    }
    // Example: if every view up to `tv_imei` is present but `tv_isHide` is missing, `id` is
    // `R.id.tv_isHide`. The message then reads "Missing required view with ID:
    // `com.tellavik.bigdevice:id/tv_isHide`".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
