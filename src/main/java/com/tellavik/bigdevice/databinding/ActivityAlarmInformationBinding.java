/*
 * Binds the alarm-information layout, a LinearLayout root holding a RecyclerView and a title view,
 * to typed fields. inflate builds R.layout.activity_alarm_information and passes it to bind. bind
 * requires both children and throws NullPointerException naming the first one missing.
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

public final class ActivityAlarmInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFenceAlarm;

  @NonNull
  public final UITitleView titleView;

  private ActivityAlarmInformationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvFenceAlarm, @NonNull UITitleView titleView) {
    this.rootView = rootView;
    this.rvFenceAlarm = rvFenceAlarm;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_alarm_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmInformationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // rv_fence_alarm is checked before titleView, so when both are absent the error names
      // rv_fence_alarm.
      id = R.id.rv_fence_alarm;
      RecyclerView rvFenceAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rvFenceAlarm == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, and it runs
      // only after both lookups succeed.
      return new ActivityAlarmInformationBinding((LinearLayout) rootView, rvFenceAlarm, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
