/*
 * Holds typed references to the views of the trajectory screen layout so callers need no
 * findViewById calls of their own. A caller either calls inflate, which inflates
 * R.layout.activity_activity_trajectory and hands the result to bind, or calls bind directly on a
 * view tree already inflated from that layout. bind looks up each required child by id in a fixed
 * order. It stops at the first child that is absent and throws NullPointerException naming it.
 * Otherwise it passes every view it found to the private constructor, so each field of a returned
 * binding is set once and is never null.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;
import com.cylezo.uikit.UITitleView;

public final class ActivityActivityTrajectoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ImageView ivDeviceHead;

  @NonNull
  public final ImageView ivMapType;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivNextDog;

  @NonNull
  public final ImageView ivPlayOrPause;

  @NonNull
  public final ImageView ivPre;

  @NonNull
  public final ImageView ivPreDog;

  @NonNull
  public final ImageView ivTraject;

  @NonNull
  public final LinearLayout lLHint;

  @NonNull
  public final LinearLayout lLPlay;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SeekBar sb;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final UITextView tvDeviceName;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final UITextView tvTime;

  private ActivityActivityTrajectoryBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView ivDeviceHead, @NonNull ImageView ivMapType, @NonNull ImageView ivNext,
      @NonNull ImageView ivNextDog, @NonNull ImageView ivPlayOrPause, @NonNull ImageView ivPre,
      @NonNull ImageView ivPreDog, @NonNull ImageView ivTraject, @NonNull LinearLayout lLHint,
      @NonNull LinearLayout lLPlay, @NonNull RelativeLayout rootView, @NonNull SeekBar sb,
      @NonNull UITitleView titleView, @NonNull UITextView tvDeviceName, @NonNull TextView tvHint,
      @NonNull UITextView tvTime) {
    this.rootView_ = rootView_;
    this.ivDeviceHead = ivDeviceHead;
    this.ivMapType = ivMapType;
    this.ivNext = ivNext;
    this.ivNextDog = ivNextDog;
    this.ivPlayOrPause = ivPlayOrPause;
    this.ivPre = ivPre;
    this.ivPreDog = ivPreDog;
    this.ivTraject = ivTraject;
    this.lLHint = lLHint;
    this.lLPlay = lLPlay;
    this.rootView = rootView;
    this.sb = sb;
    this.titleView = titleView;
    this.tvDeviceName = tvDeviceName;
    this.tvHint = tvHint;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityActivityTrajectoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivityTrajectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // the root from it without adding the view. Adding happens below, and only when asked. When
    // attachToParent is true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_activity_trajectory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivityTrajectoryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // Because the labeled block is left with break, id still holds the id that failed. For
    // example, if iv_map_type is absent, the later lookups are skipped and the message carries the
    // resource name of iv_map_type, in the form package:id/iv_map_type.
    missingId: {
      id = R.id.iv_device_head;
      ImageView ivDeviceHead = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceHead == null) {
        break missingId;
      }

      id = R.id.iv_map_type;
      ImageView ivMapType = ViewBindings.findChildViewById(rootView, id);
      if (ivMapType == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_next_dog;
      ImageView ivNextDog = ViewBindings.findChildViewById(rootView, id);
      if (ivNextDog == null) {
        break missingId;
      }

      id = R.id.iv_play_or_pause;
      ImageView ivPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayOrPause == null) {
        break missingId;
      }

      id = R.id.iv_pre;
      ImageView ivPre = ViewBindings.findChildViewById(rootView, id);
      if (ivPre == null) {
        break missingId;
      }

      id = R.id.iv_pre_dog;
      ImageView ivPreDog = ViewBindings.findChildViewById(rootView, id);
      if (ivPreDog == null) {
        break missingId;
      }

      id = R.id.iv_traject;
      ImageView ivTraject = ViewBindings.findChildViewById(rootView, id);
      if (ivTraject == null) {
        break missingId;
      }

      id = R.id.lL_hint;
      LinearLayout lLHint = ViewBindings.findChildViewById(rootView, id);
      if (lLHint == null) {
        break missingId;
      }

      id = R.id.lL_play;
      LinearLayout lLPlay = ViewBindings.findChildViewById(rootView, id);
      if (lLPlay == null) {
        break missingId;
      }

      // The root itself is used here rather than a child lookup. The cast throws
      // ClassCastException if the view passed in is not a RelativeLayout, and it is reached only
      // after the ten lookups above succeed.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.sb;
      SeekBar sb = ViewBindings.findChildViewById(rootView, id);
      if (sb == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      UITextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_time;
      UITextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ActivityActivityTrajectoryBinding((RelativeLayout) rootView, ivDeviceHead,
          ivMapType, ivNext, ivNextDog, ivPlayOrPause, ivPre, ivPreDog, ivTraject, lLHint, lLPlay,
          rootView_, sb, titleView, tvDeviceName, tvHint, tvTime);
    }
    // getResourceName turns the numeric id into its full resource name, so the error text names
    // the missing view from the layout rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
