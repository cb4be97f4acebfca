/*
 * Binds the compass_layout layout: a FrameLayout root holding three LinearLayouts and two
 * TextViews. Inflation and binding share one path that ends in bind. bind checks the five children
 * in a fixed order before any binding object exists, so a caller gets either a fully populated
 * binding or an exception, never a partial one.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class CompassLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutAngle;

  @NonNull
  public final LinearLayout layoutDirection;

  @NonNull
  public final TextView textviewAltitude;

  @NonNull
  public final TextView textviewPressure;

  @NonNull
  public final LinearLayout viewCompass;

  private CompassLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutAngle,
      @NonNull LinearLayout layoutDirection, @NonNull TextView textviewAltitude,
      @NonNull TextView textviewPressure, @NonNull LinearLayout viewCompass) {
    this.rootView = rootView;
    this.layoutAngle = layoutAngle;
    this.layoutDirection = layoutDirection;
    this.textviewAltitude = textviewAltitude;
    this.textviewPressure = textviewPressure;
    this.viewCompass = viewCompass;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompassLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompassLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated FrameLayout, not parent. Attaching is
    // done by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.compass_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompassLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the field names. If both layout_angle and
      // view_compass are absent, the exception names layout_angle, because the first failure ends
      // the search.
      id = R.id.layout_angle;
      LinearLayout layoutAngle = ViewBindings.findChildViewById(rootView, id);
      if (layoutAngle == null) {
        break missingId;
      }

      id = R.id.layout_direction;
      LinearLayout layoutDirection = ViewBindings.findChildViewById(rootView, id);
      if (layoutDirection == null) {
        break missingId;
      }

      id = R.id.textview_altitude;
      TextView textviewAltitude = ViewBindings.findChildViewById(rootView, id);
      if (textviewAltitude == null) {
        break missingId;
      }

      id = R.id.textview_pressure;
      TextView textviewPressure = ViewBindings.findChildViewById(rootView, id);
      if (textviewPressure == null) {
        break missingId;
      }

      id = R.id.view_compass;
      LinearLayout viewCompass = ViewBindings.findChildViewById(rootView, id);
      if (viewCompass == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout. All five children have already been
      // checked as non-null, which matches the @NonNull fields.
      return new CompassLayoutBinding((FrameLayout) rootView, layoutAngle, layoutDirection,
          textviewAltitude, textviewPressure, viewCompass);
    }
    // id still holds the value from the failed lookup, so the NullPointerException message carries
    // that child's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
