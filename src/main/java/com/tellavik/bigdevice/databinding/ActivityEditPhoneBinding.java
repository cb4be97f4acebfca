/*
 * Binds the edit-phone screen's layout to typed fields. `inflate` loads
 * `R.layout.activity_edit_phone` and hands the root to `bind`. `bind` looks up eleven child views,
 * including the name and IMEI text fields, and either returns a binding with all of them or
 * throws, naming the first missing id. The public `rootView` field and `getRoot` both yield the
 * same `RelativeLayout` root.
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

public final class ActivityEditPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final UIButton btnDelete;

  @NonNull
  public final AppCompatImageButton btnDeviceColor;

  @NonNull
  public final UIButton btnSave;

  @NonNull
  public final EditText etImei;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivDeviceHead;

  @NonNull
  public final LinearLayout llWhichGroup;

  /**
   * The layout root itself, obtained by casting in `bind` rather than by lookup.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat swIsHide;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final UITextView tvHide;

  @NonNull
  public final UITextView tvWhichGroup;

  private ActivityEditPhoneBinding(@NonNull RelativeLayout rootView_, @NonNull UIButton btnDelete,
      @NonNull AppCompatImageButton btnDeviceColor, @NonNull UIButton btnSave,
      @NonNull EditText etImei, @NonNull EditText etName, @NonNull ImageView ivDeviceHead,
      @NonNull LinearLayout llWhichGroup, @NonNull RelativeLayout rootView,
      @NonNull SwitchCompat swIsHide, @NonNull UITitleView titleView, @NonNull UITextView tvHide,
      @NonNull UITextView tvWhichGroup) {
    this.rootView_ = rootView_;
    this.btnDelete = btnDelete;
    this.btnDeviceColor = btnDeviceColor;
    this.btnSave = btnSave;
    this.etImei = etImei;
    this.etName = etName;
    this.ivDeviceHead = ivDeviceHead;
    this.llWhichGroup = llWhichGroup;
    this.rootView = rootView;
    this.swIsHide = swIsHide;
    this.titleView = titleView;
    this.tvHide = tvHide;
    this.tvWhichGroup = tvWhichGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityEditPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with `attachToParent` false and then calling `addView` keeps the parent's layout
    // params while deciding attachment here. `parent` must be non-null whenever `attachToParent`
    // is true.
    View root = inflater.inflate(R.layout.activity_edit_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPhoneBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Each `break` jumps past the `return` to the exception code, carrying the id of the view just
    // found missing.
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

      id = R.id.et_imei;
      EditText etImei = ViewBindings.findChildViewById(rootView, id);
      if (etImei == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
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

      // `findChildViewById` searches only below the root, so the root is taken by cast instead. A
      // root that is not a `RelativeLayout` makes this throw `ClassCastException`.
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

      id = R.id.tv_Hide;
      UITextView tvHide = ViewBindings.findChildViewById(rootView, id);
      if (tvHide == null) {
        break missingId;
      }

      id = R.id.tv_which_group;
      UITextView tvWhichGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvWhichGroup == null) {
        break missingId;
      }

      // Passes the cast root twice, once for `getRoot` and once for the public `rootView` field.
      return new ActivityEditPhoneBinding((RelativeLayout) rootView, btnDelete, btnDeviceColor,
          btnSave, etImei, etName, ivDeviceHead, llWhichGroup, rootView_, swIsHide, titleView,
          tvHide, tvWhichGroup);
    }
    // Example: if `et_imei` is missing but the three buttons before it exist, the fourth lookup
    // breaks with `id` = `R.id.et_imei`. The thrown message ends with
    // `com.tellavik.bigdevice:id/et_imei`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
