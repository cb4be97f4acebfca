/*
 * Binds the GPS screen's layout to typed fields. `inflate` loads `R.layout.activity_gps` and hands
 * the root to `bind`. `bind` looks up the `GnssSkyView`, two row containers, two `RecyclerView`
 * lists, the title, and the accuracy, altitude, latitude and longitude texts. It either returns a
 * binding with all of them or throws naming the first missing id. The root `LinearLayout` is
 * exposed both by `getRoot` and by the public `lL` field.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.tellavik.bigdevice.view.GnssSkyView;
import com.cylezo.uikit.UITextView;
import com.cylezo.uikit.UITitleView;

public final class ActivityGpsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GnssSkyView gnssView;

  /**
   * The layout root itself, not a child. `bind` obtains it by casting, so it is the same object as
   * `getRoot` returns.
   */
  @NonNull
  public final LinearLayout lL;

  @NonNull
  public final LinearLayout lLRvOne;

  @NonNull
  public final LinearLayout lLRvTwo;

  @NonNull
  public final RecyclerView rvGpsSnr;

  @NonNull
  public final RecyclerView rvSatellite;

  @NonNull
  public final UITitleView titleView;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final UITextView tvLat;

  @NonNull
  public final UITextView tvLng;

  private ActivityGpsBinding(@NonNull LinearLayout rootView, @NonNull GnssSkyView gnssView,
      @NonNull LinearLayout lL, @NonNull LinearLayout lLRvOne, @NonNull LinearLayout lLRvTwo,
      @NonNull RecyclerView rvGpsSnr, @NonNull RecyclerView rvSatellite,
      @NonNull UITitleView titleView, @NonNull TextView tvAccuracy, @NonNull TextView tvAltitude,
      @NonNull UITextView tvLat, @NonNull UITextView tvLng) {
    this.rootView = rootView;
    this.gnssView = gnssView;
    this.lL = lL;
    this.lLRvOne = lLRvOne;
    this.lLRvTwo = lLRvTwo;
    this.rvGpsSnr = rvGpsSnr;
    this.rvSatellite = rvSatellite;
    this.titleView = titleView;
    this.tvAccuracy = tvAccuracy;
    this.tvAltitude = tvAltitude;
    this.tvLat = tvLat;
    this.tvLng = tvLng;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGpsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached; the caller must add the returned root to a window or parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses `parent` only for layout params and does not attach. `addView` runs only
    // when `attachToParent` is true, which then requires a non-null `parent`.
    View root = inflater.inflate(R.layout.activity_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGpsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Each lookup that returns null breaks out with `id` still set to it. All ten lookups must
    // succeed to reach the `return`.
    missingId: {
      id = R.id.gnssView;
      GnssSkyView gnssView = ViewBindings.findChildViewById(rootView, id);
      if (gnssView == null) {
        break missingId;
      }

      // Taken by cast because `findChildViewById` searches only the root's children and can never
      // return the root. A non-`LinearLayout` root throws `ClassCastException` here, before any
      // later lookup runs.
      LinearLayout lL = (LinearLayout) rootView;

      id = R.id.lL_rv_one;
      LinearLayout lLRvOne = ViewBindings.findChildViewById(rootView, id);
      if (lLRvOne == null) {
        break missingId;
      }

      id = R.id.lL_rv_two;
      LinearLayout lLRvTwo = ViewBindings.findChildViewById(rootView, id);
      if (lLRvTwo == null) {
        break missingId;
      }

      id = R.id.rv_gps_snr;
      RecyclerView rvGpsSnr = ViewBindings.findChildViewById(rootView, id);
      if (rvGpsSnr == null) {
        break missingId;
      }

      id = R.id.rv_satellite;
      RecyclerView rvSatellite = ViewBindings.findChildViewById(rootView, id);
      if (rvSatellite == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      TextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tv_lat;
      UITextView tvLat = ViewBindings.findChildViewById(rootView, id);
      if (tvLat == null) {
        break missingId;
      }

      id = R.id.tv_lng;
      UITextView tvLng = ViewBindings.findChildViewById(rootView, id);
      if (tvLng == null) {
        break missingId;
      }

      // The root is cast once more for `rootView`, so it and `lL` are the same object.
      return new ActivityGpsBinding((LinearLayout) rootView, gnssView, lL, lLRvOne, lLRvTwo,
          rvGpsSnr, rvSatellite, titleView, tvAccuracy, tvAltitude, tvLat, tvLng);
    }
    // Example: if `rv_satellite` is missing while `gnssView`, both row containers and `rv_gps_snr`
    // exist, `id` is `R.id.rv_satellite`. The message ends with
    // `com.tellavik.bigdevice:id/rv_satellite`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
