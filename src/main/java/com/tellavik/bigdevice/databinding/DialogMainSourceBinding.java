/*
 * Binds the dialog_main_source layout, whose RelativeLayout root is exposed twice, as getRoot and
 * as the public field rlD9, next to the RecyclerView rvMainMenu. bind casts the root first and
 * then looks up the only child it requires. A missing child causes a NullPointerException naming
 * rv_main_menu.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class DialogMainSourceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, since bind assigns both from the one root view.
   */
  @NonNull
  public final RelativeLayout rlD9;

  @NonNull
  public final RecyclerView rvMainMenu;

  private DialogMainSourceBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlD9,
      @NonNull RecyclerView rvMainMenu) {
    this.rootView = rootView;
    this.rlD9 = rlD9;
    this.rvMainMenu = rvMainMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_main_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainSourceBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // rlD9 is the root itself, not a looked-up child, so it can never be missing. This cast runs
      // before any lookup, so a root of another type fails with ClassCastException first.
      RelativeLayout rlD9 = (RelativeLayout) rootView;

      id = R.id.rv_main_menu;
      RecyclerView rvMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMenu == null) {
        break missingId;
      }

      return new DialogMainSourceBinding((RelativeLayout) rootView, rlD9, rvMainMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
