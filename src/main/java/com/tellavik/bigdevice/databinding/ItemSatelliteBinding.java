/*
 * Binds the item_satellite layout, a LinearLayout root with one UITextView, to a typed final
 * field. inflate produces the root and hands it to bind. bind resolves tv_satellite and throws a
 * NullPointerException naming that id if the view is absent.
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

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;

public final class ItemSatelliteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UITextView tvSatellite;

  private ItemSatelliteBinding(@NonNull LinearLayout rootView, @NonNull UITextView tvSatellite) {
    this.rootView = rootView;
    this.tvSatellite = tvSatellite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSatelliteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSatelliteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attaching is left to addView, so bind receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_satellite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSatelliteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_satellite;
      // The sole required child; if it is missing, id still holds tv_satellite for the message
      // below.
      UITextView tvSatellite = ViewBindings.findChildViewById(rootView, id);
      if (tvSatellite == null) {
        break missingId;
      }

      // Completes the binding with the root cast to LinearLayout; any other root class fails with
      // ClassCastException.
      return new ItemSatelliteBinding((LinearLayout) rootView, tvSatellite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
