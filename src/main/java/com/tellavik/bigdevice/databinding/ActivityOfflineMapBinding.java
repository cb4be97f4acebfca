/*
 * Binds the offline-map layout: two buttons, a LinearLayout field named ll, a FrameLayout whose id
 * is rootView, a title bar and a tip text. Both inflate overloads build the tree from
 * R.layout.activity_offline_map and hand it to bind. bind looks up all six children in a fixed
 * order and builds the binding only when every one exists; otherwise it throws with the resource
 * name of the first id that failed.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITitleView;

public final class ActivityOfflineMapBinding implements ViewBinding {
  /**
   * This is the layout's outer LinearLayout, which getRoot returns; the trailing underscore keeps
   * it apart from the public rootView field, which is an inner FrameLayout child.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final Button btnCleanMap;

  @NonNull
  public final Button btnDownLoad;

  @NonNull
  public final LinearLayout ll;

  /**
   * An inner FrameLayout found by R.id.rootView; it is not the view that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final TextView tvTip;

  private ActivityOfflineMapBinding(@NonNull LinearLayout rootView_, @NonNull Button btnCleanMap,
      @NonNull Button btnDownLoad, @NonNull LinearLayout ll, @NonNull FrameLayout rootView,
      @NonNull UITitleView titleView, @NonNull TextView tvTip) {
    this.rootView_ = rootView_;
    this.btnCleanMap = btnCleanMap;
    this.btnDownLoad = btnDownLoad;
    this.ll = ll;
    this.rootView = rootView;
    this.titleView = titleView;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityOfflineMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only supplies layout params, and addView below attaches the view;
    // passing attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_offline_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineMapBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_clean_map;
      Button btnCleanMap = ViewBindings.findChildViewById(rootView, id);
      if (btnCleanMap == null) {
        break missingId;
      }

      id = R.id.btn_down_load;
      Button btnDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (btnDownLoad == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named rootView1 because the parameter already uses rootView; this is the descendant with
      // that id, while the parameter is the whole inflated tree.
      FrameLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The parameter, not rootView1, becomes the root, and the cast throws ClassCastException if
      // that view is not a LinearLayout.
      return new ActivityOfflineMapBinding((LinearLayout) rootView, btnCleanMap, btnDownLoad, ll,
          rootView1, titleView, tvTip);
    }
    // Example: both buttons exist but ll is absent, so id holds R.id.ll at the break and that name
    // is reported; rootView, titleView and tvTip are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
