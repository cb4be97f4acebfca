/*
 * Binds the dialog_marker_menu layout, a FrameLayout root holding the RecyclerView rvMainMenu and
 * a UITextView rvMainMenuTitle from the uikit library. bind requires both children, checking the
 * list first and then the title. It constructs the binding only when each lookup returns a view.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;
import com.cylezo.uikit.UITextView;

public final class DialogMarkerMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvMainMenu;

  /**
   * Typed as UITextView, so the view under rv_main_menu_title must be that class or a subclass;
   * any other type fails the cast in bind's assignment.
   */
  @NonNull
  public final UITextView rvMainMenuTitle;

  private DialogMarkerMenuBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvMainMenu,
      @NonNull UITextView rvMainMenuTitle) {
    this.rootView = rootView;
    this.rvMainMenu = rvMainMenu;
    this.rvMainMenuTitle = rvMainMenuTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarkerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarkerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_marker_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarkerMenuBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.rv_main_menu;
      RecyclerView rvMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMenu == null) {
        break missingId;
      }

      id = R.id.rv_main_menu_title;
      UITextView rvMainMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMenuTitle == null) {
        break missingId;
      }

      return new DialogMarkerMenuBinding((FrameLayout) rootView, rvMainMenu, rvMainMenuTitle);
    }
    // id still holds the value set just before the failed lookup, so getResourceName turns it into
    // the full package-qualified resource name. For example, it names rv_main_menu_title when only
    // the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
