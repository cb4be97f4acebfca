/*
 * Binds the calibrate layout to typed fields; its RelativeLayout root holds a GIF view, a map
 * view, a LinearLayout and three text views. inflate builds R.layout.activity_calibrate and
 * forwards it to bind. bind finds each child by id in order and throws NullPointerException with
 * the resource name of the first absent one. The root is stored twice: as the private rootView
 * returned by getRoot, and as the public rl field.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITitleView;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityCalibrateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifImageView ivCalibrate;

  @NonNull
  public final MapView map;

  /**
   * Same object as the root returned by getRoot, not a child view.
   */
  @NonNull
  public final RelativeLayout rl;

  /**
   * A LinearLayout despite the rl prefix, looked up by the id rl_two.
   */
  @NonNull
  public final LinearLayout rlTwo;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvHint;

  private ActivityCalibrateBinding(@NonNull RelativeLayout rootView,
      @NonNull GifImageView ivCalibrate, @NonNull MapView map, @NonNull RelativeLayout rl,
      @NonNull LinearLayout rlTwo, @NonNull UITitleView titleView, @NonNull TextView tvContent,
      @NonNull TextView tvDelay, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivCalibrate = ivCalibrate;
    this.map = map;
    this.rl = rl;
    this.rlTwo = rlTwo;
    this.titleView = titleView;
    this.tvContent = tvContent;
    this.tvDelay = tvDelay;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalibrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalibrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_calibrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalibrateBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_calibrate;
      GifImageView ivCalibrate = ViewBindings.findChildViewById(rootView, id);
      if (ivCalibrate == null) {
        break missingId;
      }

      // A failure here leaves id at R.id.map, so the message names map and the text view lookups
      // below never run.
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      // No lookup is needed: the root is cast and reused, and the cast throws ClassCastException
      // if it is not a RelativeLayout. This line is reached only once ivCalibrate and map have
      // been found.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.rl_two;
      LinearLayout rlTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlTwo == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new ActivityCalibrateBinding((RelativeLayout) rootView, ivCalibrate, map, rl, rlTwo,
          titleView, tvContent, tvDelay, tvHint);
    }
    // Reached only by a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
