/*
 * Binds the fence-list screen's layout to typed fields. `inflate` loads
 * `R.layout.activity_fence_list` and passes the root to `bind`. `bind` looks up the add-fence and
 * alarm buttons, the bottom bar, the fence `RecyclerView` and the title view, and either returns a
 * binding holding all of them or throws naming the first missing id. `getRoot` returns the
 * `RelativeLayout` root.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITitleView;

public final class ActivityFenceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addAFence;

  @NonNull
  public final Button alarmInformation;

  @NonNull
  public final LinearLayout rlBottom;

  @NonNull
  public final RecyclerView rvFenceList;

  @NonNull
  public final UITitleView titleView;

  private ActivityFenceListBinding(@NonNull RelativeLayout rootView, @NonNull Button addAFence,
      @NonNull Button alarmInformation, @NonNull LinearLayout rlBottom,
      @NonNull RecyclerView rvFenceList, @NonNull UITitleView titleView) {
    this.rootView = rootView;
    this.addAFence = addAFence;
    this.alarmInformation = alarmInformation;
    this.rlBottom = rlBottom;
    this.rvFenceList = rvFenceList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFenceListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate step that needs a
    // non-null `parent`.
    View root = inflater.inflate(R.layout.activity_fence_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenceListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // A null lookup breaks out with `id` set to that view's id. Completing all five lookups
    // reaches the `return`.
    missingId: {
      id = R.id.add_a_fence;
      Button addAFence = ViewBindings.findChildViewById(rootView, id);
      if (addAFence == null) {
        break missingId;
      }

      id = R.id.alarm_information;
      Button alarmInformation = ViewBindings.findChildViewById(rootView, id);
      if (alarmInformation == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      LinearLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rv_fence_list;
      RecyclerView rvFenceList = ViewBindings.findChildViewById(rootView, id);
      if (rvFenceList == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a `RelativeLayout`, or it throws
      // `ClassCastException`.
      return new ActivityFenceListBinding((RelativeLayout) rootView, addAFence, alarmInformation,
          rlBottom, rvFenceList, titleView);
    }
    // Example: with `add_a_fence` and `alarm_information` present but `rl_bottom` absent, `id` is
    // `R.id.rl_bottom`. The message ends with `com.tellavik.bigdevice:id/rl_bottom`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
