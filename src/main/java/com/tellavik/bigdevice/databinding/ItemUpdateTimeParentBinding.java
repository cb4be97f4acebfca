/*
 * Binds the item_update_time_parent layout, a FrameLayout root holding one required text view, to
 * typed fields. Both inflate overloads end in bind, which casts the root, finds the label by id
 * and passes both to the private constructor.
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

public final class ItemUpdateTimeParentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout clDevice;

  @NonNull
  public final UITextView labelExpandGroupParent;

  private ItemUpdateTimeParentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout clDevice, @NonNull UITextView labelExpandGroupParent) {
    this.rootView = rootView;
    this.clDevice = clDevice;
    this.labelExpandGroupParent = labelExpandGroupParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpdateTimeParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpdateTimeParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand rather than passed to the inflater, so parent must be
    // non-null whenever the flag is true.
    View root = inflater.inflate(R.layout.item_update_time_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpdateTimeParentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // clDevice refers to the root view itself, so it is the same object getRoot() returns;
      // because this cast comes first, a root that is not a FrameLayout fails with
      // ClassCastException before the label is looked up.
      FrameLayout clDevice = (FrameLayout) rootView;

      id = R.id.label_expand_group_parent;
      UITextView labelExpandGroupParent = ViewBindings.findChildViewById(rootView, id);
      if (labelExpandGroupParent == null) {
        break missingId;
      }

      return new ItemUpdateTimeParentBinding((FrameLayout) rootView, clDevice,
          labelExpandGroupParent);
    }
    // The only way here is a missing label_expand_group_parent, so the message always names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
