/*
 * Binds the activity_device_detail layout. inflate inflates it and calls bind, which needs a
 * titleView and a viewPager under a LinearLayout root. bind builds the binding or throws an
 * exception naming the first missing id, and getRoot returns that same root.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITitleView;

public final class ActivityDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityDeviceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull UITitleView titleView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens explicitly below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      // titleView is checked first, so if both views are missing the error names titleView.
      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityDeviceDetailBinding((LinearLayout) rootView, titleView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
