/*
 * Binds the item_marker_menu layout, a LinearLayout root with one ImageView, to a typed final
 * field. inflate passes the inflated root to bind. bind looks up iv_color_icon and throws a
 * NullPointerException with that id's resource name if the view is missing.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class ItemMarkerMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivColorIcon;

  private ItemMarkerMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivColorIcon) {
    this.rootView = rootView;
    this.ivColorIcon = ivColorIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarkerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarkerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the item root; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_marker_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarkerMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_color_icon;
      // This is the only lookup, so any missing-view failure from this class names iv_color_icon.
      ImageView ivColorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivColorIcon == null) {
        break missingId;
      }

      // Wraps the root, cast to LinearLayout, together with the found icon. A root of another
      // class throws ClassCastException here.
      return new ItemMarkerMenuBinding((LinearLayout) rootView, ivColorIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
