/*
 * Wraps the activity_main_test layout, whose only looked-up child is the ImageView imDegree1.
 * inflate builds the tree, bind finds that view, and the private constructor stores it with the
 * root. If imDegree1 is absent, bind throws a NullPointerException naming its id. A root that is
 * not a RelativeLayout fails on the cast with a ClassCastException.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class ActivityMainTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imDegree1;

  private ActivityMainTestBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imDegree1) {
    this.rootView = rootView;
    this.imDegree1 = imDegree1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imDegree1;
      ImageView imDegree1 = ViewBindings.findChildViewById(rootView, id);
      if (imDegree1 == null) {
        break missingId;
      }

      return new ActivityMainTestBinding((RelativeLayout) rootView, imDegree1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
