/*
 * Binds the fragment_device_list layout, a ConstraintLayout root that holds a single required
 * RecyclerView. inflate builds the tree and passes its root to bind, which checks for that one
 * child before building the instance.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class FragmentDeviceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDeviceList;

  private FragmentDeviceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDeviceList) {
    this.rootView = rootView;
    this.rvDeviceList = rvDeviceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; attachToParent is handled by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The only required child is rv_device_list; if it is absent, the break skips the return and
    // the exception below names it.
    missingId: {
      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentDeviceListBinding((ConstraintLayout) rootView, rvDeviceList);
    }
    // Converts the ID to its resource name, such as <package>:id/rv_device_list, for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
