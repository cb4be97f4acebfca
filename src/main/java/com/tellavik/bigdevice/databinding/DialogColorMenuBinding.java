/*
 * Binds the dialog_color_menu layout: a FrameLayout root with a RecyclerView and a UITextView.
 * Both inflate methods lead into bind. bind checks that the two children exist and either wraps
 * them with the root or throws naming the missing one.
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

public final class DialogColorMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvMainMenu;

  /**
   * This is a UITextView, not a RecyclerView, though its name shares the rv prefix.
   */
  @NonNull
  public final UITextView rvMainMenuTitle;

  private DialogColorMenuBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvMainMenu,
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
  public static DialogColorMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the FrameLayout itself. parent, if given, supplies layout parameters,
    // and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_color_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child that is missing.
    int id;
    missingId: {
      id = R.id.rv_main_menu;
      RecyclerView rvMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMenu == null) {
        break missingId;
      }

      // Checked after rv_main_menu, so when both are missing the message names rv_main_menu.
      id = R.id.rv_main_menu_title;
      UITextView rvMainMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMenuTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a FrameLayout.
      return new DialogColorMenuBinding((FrameLayout) rootView, rvMainMenu, rvMainMenuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
