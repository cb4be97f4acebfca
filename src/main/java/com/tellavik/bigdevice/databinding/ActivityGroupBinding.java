/*
 * Binds the device-group screen's layout to typed fields. `inflate` loads
 * `R.layout.activity_group` and passes its root to `bind`. `bind` finds the group `RecyclerView`
 * and the title view and either returns a binding with both or throws naming the missing id.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITitleView;

public final class ActivityGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDeviceGroup;

  @NonNull
  public final UITitleView titleView;

  private ActivityGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDeviceGroup, @NonNull UITitleView titleView) {
    this.rootView = rootView;
    this.rvDeviceGroup = rvDeviceGroup;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching needs a non-null `parent`; otherwise `parent` only shapes layout params.
    View root = inflater.inflate(R.layout.activity_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // A null lookup breaks here with `id` set to it; both lookups must succeed to reach the
    // `return`.
    missingId: {
      id = R.id.rv_device_group;
      RecyclerView rvDeviceGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceGroup == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Throws `ClassCastException` if the layout's root is not a `LinearLayout`.
      return new ActivityGroupBinding((LinearLayout) rootView, rvDeviceGroup, titleView);
    }
    // Example: if `rv_device_group` is missing, `id` is `R.id.rv_device_group`, and the message
    // ends with `com.tellavik.bigdevice:id/rv_device_group`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
