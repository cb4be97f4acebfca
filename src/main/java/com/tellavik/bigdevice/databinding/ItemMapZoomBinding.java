/*
 * Binds the item_map_zoom layout, a LinearLayout root holding one CheckBox, to a typed final
 * field. inflate inflates the root and passes it to bind. bind throws a NullPointerException
 * naming cb_zoom if the CheckBox is not found beneath the root.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class ItemMapZoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbZoom;

  private ItemMapZoomBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbZoom) {
    this.rootView = rootView;
    this.cbZoom = cbZoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams here; attaching happens through addView, so bind always
    // receives the inflated root.
    View root = inflater.inflate(R.layout.item_map_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapZoomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cb_zoom;
      // findChildViewById does not check the class, so a non-CheckBox under this id fails with
      // ClassCastException on assignment rather than returning null.
      CheckBox cbZoom = ViewBindings.findChildViewById(rootView, id);
      if (cbZoom == null) {
        break missingId;
      }

      // Reached only when cbZoom was found. The root must be a LinearLayout for this cast to
      // succeed.
      return new ItemMapZoomBinding((LinearLayout) rootView, cbZoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
