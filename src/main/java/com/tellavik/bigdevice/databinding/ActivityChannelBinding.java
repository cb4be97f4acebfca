/*
 * Binds the channel layout, a LinearLayout root with a RecyclerView, a TabLayout and a title view,
 * to typed fields. inflate builds R.layout.activity_channel and forwards it to bind. bind checks
 * rv_channel, tabLayout and titleView in that order and throws NullPointerException naming the
 * first missing id.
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

import com.google.android.material.tabs.TabLayout;
import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITitleView;

public final class ActivityChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvChannel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final UITitleView titleView;

  private ActivityChannelBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvChannel,
      @NonNull TabLayout tabLayout, @NonNull UITitleView titleView) {
    this.rootView = rootView;
    this.rvChannel = rvChannel;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that addView below is the only attachment, which means a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChannelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.rv_channel;
      RecyclerView rvChannel = ViewBindings.findChildViewById(rootView, id);
      if (rvChannel == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ActivityChannelBinding((LinearLayout) rootView, rvChannel, tabLayout, titleView);
    }
    // The error text carries the full resource name, such as package:id/tabLayout when only the
    // tab layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
