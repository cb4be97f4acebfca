/*
 * Wraps the inflated map-manager layout, a LinearLayout root holding a RecyclerView and a
 * UITitleView, and exposes those views as final fields. Both inflate overloads build the view tree
 * and pass it to bind. bind looks up each child by id and either builds the binding or throws,
 * naming the id that came back null.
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

public final class ActivityMapManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvArea;

  @NonNull
  public final UITitleView titleView;

  private ActivityMapManagerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvArea, @NonNull UITitleView titleView) {
    this.rootView = rootView;
    this.rvArea = rvArea;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params, and the
    // explicit addView below does the attaching; with attachToParent true a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_map_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapManagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.rv_area;
      RecyclerView rvArea = ViewBindings.findChildViewById(rootView, id);
      if (rvArea == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given view is not a LinearLayout, so bind only
      // suits trees with this layout's root type.
      return new ActivityMapManagerBinding((LinearLayout) rootView, rvArea, titleView);
    }
    // Example: rv_area is found but titleView is absent, so id still holds R.id.titleView at the
    // break and the message names that entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
