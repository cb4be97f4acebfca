/*
 * Gives typed access to the activity_import_managment layout. inflate turns the layout into a view
 * tree and hands it to bind, which finds a RecyclerView and a UITitleView by id and stores them,
 * with the root, through the private constructor. rv_import_list is checked before titleView. If
 * either id is absent, bind throws a NullPointerException carrying the resource name of the first
 * missing one.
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
import com.cylezo.uikit.UITitleView;

public final class ActivityImportManagmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvImportList;

  @NonNull
  public final UITitleView titleView;

  private ActivityImportManagmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvImportList, @NonNull UITitleView titleView) {
    this.rootView = rootView;
    this.rvImportList = rvImportList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportManagmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportManagmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without the root being attached to it.
    // addView below attaches the root only when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_import_managment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportManagmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_import_list;
      RecyclerView rvImportList = ViewBindings.findChildViewById(rootView, id);
      if (rvImportList == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ActivityImportManagmentBinding((RelativeLayout) rootView, rvImportList, titleView);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
