/*
 * Wraps the dialog_main_list layout, whose root must be a RelativeLayout, and exposes its one
 * RecyclerView child as rvMainMenu. Both inflate overloads end in bind, which throws a
 * NullPointerException naming rv_main_menu if that child is absent.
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

public final class DialogMainListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvMainMenu;

  private DialogMainListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvMainMenu) {
    this.rootView = rootView;
    this.rvMainMenu = rvMainMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with a null parent, so the root's own layout_ attributes get no parent to
    // build layout params from until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_main_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.rv_main_menu;
      RecyclerView rvMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMenu == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a root that is not a RelativeLayout
      // throws ClassCastException here rather than the missing-view error.
      return new DialogMainListBinding((RelativeLayout) rootView, rvMainMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
