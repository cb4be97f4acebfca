/*
 * Wraps the item_color_menu layout, a LinearLayout root with one ImageView, behind typed fields.
 * inflate builds the view tree and passes it to bind. bind finds the ImageView by id and then
 * either returns the holder or throws. bind can also be called directly on a view that was
 * inflated elsewhere.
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

public final class ItemColorMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivColorIcon;

  private ItemColorMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivColorIcon) {
    this.rootView = rootView;
    this.ivColorIcon = ivColorIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root is therefore created without a parent and without
    // any layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_color_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorMenuBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_color_icon;
      ImageView ivColorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivColorIcon == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type fails here with
      // ClassCastException, even though the child lookup succeeded.
      return new ItemColorMenuBinding((LinearLayout) rootView, ivColorIcon);
    }
    // Reached only when the icon lookup returns null, so the message always names iv_color_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
