/*
 * Binds the update-time layout, a LinearLayout root with a device-selection row, an
 * ExpandableListView, a level seek bar and a title bar. Both inflate overloads build the tree from
 * R.layout.activity_update_time and hand it to bind. bind resolves the four children in a fixed
 * order and builds the binding only when all four exist; otherwise it throws with the resource
 * name of the first id that came back null.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITitleView;

public final class ActivityUpdateTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSelDevice;

  /**
   * An ExpandableListView, so it is filled through setAdapter with an ExpandableListAdapter, not a
   * RecyclerView adapter.
   */
  @NonNull
  public final ExpandableListView rvUpdateTimeList;

  @NonNull
  public final AppCompatSeekBar sbLevel;

  @NonNull
  public final UITitleView titleView;

  /**
   * Private, so instances come only from bind after all four lookups have returned non-null.
   */
  private ActivityUpdateTimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSelDevice, @NonNull ExpandableListView rvUpdateTimeList,
      @NonNull AppCompatSeekBar sbLevel, @NonNull UITitleView titleView) {
    this.rootView = rootView;
    this.llSelDevice = llSelDevice;
    this.rvUpdateTimeList = rvUpdateTimeList;
    this.sbLevel = sbLevel;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout params; addView below attaches when asked and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateTimeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.ll_sel_device;
      LinearLayout llSelDevice = ViewBindings.findChildViewById(rootView, id);
      if (llSelDevice == null) {
        break missingId;
      }

      id = R.id.rv_update_time_list;
      // The generic lookup casts to ExpandableListView, so a view of another class under this id
      // throws ClassCastException rather than reaching the missing-view error.
      ExpandableListView rvUpdateTimeList = ViewBindings.findChildViewById(rootView, id);
      if (rvUpdateTimeList == null) {
        break missingId;
      }

      id = R.id.sb_level;
      AppCompatSeekBar sbLevel = ViewBindings.findChildViewById(rootView, id);
      if (sbLevel == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityUpdateTimeBinding((LinearLayout) rootView, llSelDevice, rvUpdateTimeList,
          sbLevel, titleView);
    }
    // Example: ll_sel_device and rv_update_time_list are found but sb_level is absent, so id holds
    // R.id.sb_level at the break and titleView is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
