/*
 * Binds the item_main_stay layout, a LinearLayout root with one UITextView, to a typed final
 * field. inflate passes the inflated root to bind, which throws a NullPointerException naming the
 * id if the view is absent. It looks up the same tv_source_name id as ItemMainSourceBinding, but
 * within a different layout.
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

public final class ItemMainStayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UITextView tvSourceName;

  private ItemMainStayBinding(@NonNull LinearLayout rootView, @NonNull UITextView tvSourceName) {
    this.rootView = rootView;
    this.tvSourceName = tvSourceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainStayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainStayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the item root; attachToParent as true then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_main_stay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainStayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The single required lookup; bind fails only if it returns null or the root cast below
      // fails.
      id = R.id.tv_source_name;
      UITextView tvSourceName = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceName == null) {
        break missingId;
      }

      // The cast requires the root of item_main_stay to be a LinearLayout, or ClassCastException
      // is thrown.
      return new ItemMainStayBinding((LinearLayout) rootView, tvSourceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
