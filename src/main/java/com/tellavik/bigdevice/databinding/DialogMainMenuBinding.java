/*
 * Wraps the dialog_main_menu layout, a FrameLayout root with a single RecyclerView, rvMainMenu,
 * found under the rv_main_menu id. Callers inflate or bind once, then use getRoot for the whole
 * view and rvMainMenu for the list.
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

public final class DialogMainMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvMainMenu;

  private DialogMainMenuBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvMainMenu) {
    this.rootView = rootView;
    this.rvMainMenu = rvMainMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it is used here only to build the root's layout params; adding the
    // root to parent is left to the attachToParent branch.
    View root = inflater.inflate(R.layout.dialog_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainMenuBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.rv_main_menu;
      // Returns null rather than throwing when no view under rootView has this id, which is why
      // each lookup is followed by a null check.
      RecyclerView rvMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMenu == null) {
        break missingId;
      }

      return new DialogMainMenuBinding((FrameLayout) rootView, rvMainMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
