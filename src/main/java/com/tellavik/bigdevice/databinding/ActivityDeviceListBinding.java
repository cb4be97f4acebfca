/*
 * Binds the device-list screen's layout to typed fields. `inflate` loads
 * `R.layout.activity_device_list` and passes the root to `bind`. `bind` looks up two add buttons,
 * two `LimitSixRecyclerView` lists, the title view and the clear button. It either returns a
 * binding with every field set or throws, so callers never hold a null view.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.tellavik.bigdevice.view.LimitSixRecyclerView;
import com.cylezo.uikit.UIButton;
import com.cylezo.uikit.UITitleView;

public final class ActivityDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddDevice;

  @NonNull
  public final Button btnAddPhone;

  @NonNull
  public final LimitSixRecyclerView rvDeviceList;

  @NonNull
  public final LimitSixRecyclerView rvPhoneList;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final UIButton tvClear;

  private ActivityDeviceListBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddDevice,
      @NonNull Button btnAddPhone, @NonNull LimitSixRecyclerView rvDeviceList,
      @NonNull LimitSixRecyclerView rvPhoneList, @NonNull UITitleView titleView,
      @NonNull UIButton tvClear) {
    this.rootView = rootView;
    this.btnAddDevice = btnAddDevice;
    this.btnAddPhone = btnAddPhone;
    this.rvDeviceList = rvDeviceList;
    this.rvPhoneList = rvPhoneList;
    this.titleView = titleView;
    this.tvClear = tvClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached until the caller places it, for example
    // with `setContentView`.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` with `false` lets the inflater build layout params from `parent` without
    // attaching the view; attaching happens only below. When `attachToParent` is true, `parent`
    // must be non-null because `addView` is called on it.
    View root = inflater.inflate(R.layout.activity_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block while `id` still holds that lookup's id.
    // Falling through to the return means all six views were found in the order listed.
    missingId: {
      id = R.id.btn_add_device;
      Button btnAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDevice == null) {
        break missingId;
      }

      id = R.id.btn_add_phone;
      Button btnAddPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhone == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      LimitSixRecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.rv_phone_list;
      LimitSixRecyclerView rvPhoneList = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoneList == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      UIButton tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a `LinearLayout`; any other root type throws
      // `ClassCastException` here.
      return new ActivityDeviceListBinding((LinearLayout) rootView, btnAddDevice, btnAddPhone,
          rvDeviceList, rvPhoneList, titleView, tvClear);
    }
    // Example: if `btn_add_phone` is absent, the first two lookups pass and the second breaks.
    // `id` is then `R.id.btn_add_phone`, so the message ends with its full resource name in
    // package:id/entry form, `com.tellavik.bigdevice:id/btn_add_phone`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
