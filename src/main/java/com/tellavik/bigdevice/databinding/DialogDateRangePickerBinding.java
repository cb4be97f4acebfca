/*
 * Binds the dialog_date_range_picker layout: a LinearLayout root with two Buttons, two CheckBoxes
 * and three TextViews. The inflate methods build the view tree and delegate to bind. bind resolves
 * all seven children in a fixed order before constructing the binding, so callers receive either
 * every field set or a NullPointerException naming the first absent id.
 */
package com.tellavik.bigdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellavik.bigdevice.R;

public final class DialogDateRangePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CheckBox cbIsSelCsv;

  @NonNull
  public final CheckBox cbIsSelXls;

  @NonNull
  public final TextView tvDogName;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvStartDate;

  private DialogDateRangePickerBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull CheckBox cbIsSelCsv, @NonNull CheckBox cbIsSelXls,
      @NonNull TextView tvDogName, @NonNull TextView tvEndDate, @NonNull TextView tvStartDate) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cbIsSelCsv = cbIsSelCsv;
    this.cbIsSelXls = cbIsSelXls;
    this.tvDogName = tvDogName;
    this.tvEndDate = tvEndDate;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateRangePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateRangePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is this layout's LinearLayout, which bind casts.
    // Attaching is optional, happens afterwards, and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_date_range_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateRangePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child that is missing.
    int id;
    // bind only locates views; it sets no text, checked state or listener on any child.
    missingId: {
      // The ids mix camelCase, such as btnCancel, and snake_case, such as cb_is_sel_csv, while all
      // the fields are camelCase. Each lookup must use the id exactly as it is declared in R.id.
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cb_is_sel_csv;
      CheckBox cbIsSelCsv = ViewBindings.findChildViewById(rootView, id);
      if (cbIsSelCsv == null) {
        break missingId;
      }

      id = R.id.cb_is_sel_xls;
      CheckBox cbIsSelXls = ViewBindings.findChildViewById(rootView, id);
      if (cbIsSelXls == null) {
        break missingId;
      }

      id = R.id.tvDogName;
      TextView tvDogName = ViewBindings.findChildViewById(rootView, id);
      if (tvDogName == null) {
        break missingId;
      }

      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null. The root must be a LinearLayout
      // for the cast to succeed.
      return new DialogDateRangePickerBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          cbIsSelCsv, cbIsSelXls, tvDogName, tvEndDate, tvStartDate);
    }
    // Example: if only tvEndDate is missing, the first five lookups pass, id becomes
    // R.id.tvEndDate, and the message ends with its resource name, such as package:id/tvEndDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
