/*
 * Binds the item_main_menu layout, a ConstraintLayout root holding an icon, a LinearLayout and a
 * UITextView, to typed final fields. inflate calls bind. bind resolves three child ids in order
 * and throws a NullPointerException naming the first one that is missing. Unlike the other
 * bindings here, one public field, clBg, is the root view itself rather than a child.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;

public final class ItemMainMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final ImageView ivMenuIcon;

  @NonNull
  public final LinearLayout lLBg;

  @NonNull
  public final UITextView tvMenuName;

  private ItemMainMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBg,
      @NonNull ImageView ivMenuIcon, @NonNull LinearLayout lLBg, @NonNull UITextView tvMenuName) {
    this.rootView = rootView;
    this.clBg = clBg;
    this.ivMenuIcon = ivMenuIcon;
    this.lLBg = lLBg;
    this.tvMenuName = tvMenuName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so bind receives the item root rather than
    // the parent; addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.item_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // clBg is the root itself, not a looked-up child, so it needs no null check.
      // findChildViewById searches only beneath rootView, so the root could not be found that way.
      // clBg and rootView end up as the same object.
      ConstraintLayout clBg = (ConstraintLayout) rootView;

      id = R.id.iv_menu_icon;
      ImageView ivMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuIcon == null) {
        break missingId;
      }

      id = R.id.lL_bg;
      LinearLayout lLBg = ViewBindings.findChildViewById(rootView, id);
      if (lLBg == null) {
        break missingId;
      }

      id = R.id.tv_menu_name;
      UITextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      // Reached only after all three lookups are non-null. The cast fails with ClassCastException
      // if the root is not a ConstraintLayout.
      return new ItemMainMenuBinding((ConstraintLayout) rootView, clBg, ivMenuIcon, lLBg,
          tvMenuName);
    }
    // Reports the name of the id that failed, taken from id after the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
