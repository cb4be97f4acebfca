/*
 * Binds the item_update_time_child layout, whose FrameLayout root holds one required text view, to
 * typed fields. inflate builds the tree and passes it to bind, which casts the root and looks up
 * the label before calling the private constructor.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;

public final class ItemUpdateTimeChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout clDevice;

  @NonNull
  public final UITextView labelExpandGroupChild;

  private ItemUpdateTimeChildBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout clDevice, @NonNull UITextView labelExpandGroupChild) {
    this.rootView = rootView;
    this.clDevice = clDevice;
    this.labelExpandGroupChild = labelExpandGroupChild;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpdateTimeChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpdateTimeChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed to the inflater only for layout parameters; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_update_time_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpdateTimeChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // clDevice is the root itself, not a child, so clDevice and getRoot() return the same
      // object; this cast runs before any lookup, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      FrameLayout clDevice = (FrameLayout) rootView;

      id = R.id.label_expand_group_child;
      UITextView labelExpandGroupChild = ViewBindings.findChildViewById(rootView, id);
      if (labelExpandGroupChild == null) {
        break missingId;
      }

      return new ItemUpdateTimeChildBinding((FrameLayout) rootView, clDevice,
          labelExpandGroupChild);
    }
    // Reached only when label_expand_group_child is absent, the one id this method checks, so the
    // message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
