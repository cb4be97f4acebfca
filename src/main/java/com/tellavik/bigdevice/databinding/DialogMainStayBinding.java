/*
 * Binds the dialog_main_stay layout: a RelativeLayout root, also published as rlD9, that contains
 * the RecyclerView rvMainMenu and the TextView tvStay. Both inflate overloads end in bind. bind
 * checks rv_main_menu and then tv_stay, and throws on the first one it cannot find.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class DialogMainStayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same reference as rootView; both come from the root passed to bind.
   */
  @NonNull
  public final RelativeLayout rlD9;

  @NonNull
  public final RecyclerView rvMainMenu;

  @NonNull
  public final TextView tvStay;

  private DialogMainStayBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlD9,
      @NonNull RecyclerView rvMainMenu, @NonNull TextView tvStay) {
    this.rootView = rootView;
    this.rlD9 = rlD9;
    this.rvMainMenu = rvMainMenu;
    this.tvStay = tvStay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainStayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainStayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Example: inflate(inflater, container, true) inflates against container for its layout
    // params, adds the root to container, then binds. With false, the root stays detached and the
    // caller must add it.
    View root = inflater.inflate(R.layout.dialog_main_stay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainStayBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      RelativeLayout rlD9 = (RelativeLayout) rootView;

      id = R.id.rv_main_menu;
      RecyclerView rvMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMenu == null) {
        break missingId;
      }

      // Reached only once rvMainMenu is found. If both children were absent, the error would name
      // rv_main_menu, because id is reassigned only after each check passes.
      id = R.id.tv_stay;
      TextView tvStay = ViewBindings.findChildViewById(rootView, id);
      if (tvStay == null) {
        break missingId;
      }

      return new DialogMainStayBinding((RelativeLayout) rootView, rlD9, rvMainMenu, tvStay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
