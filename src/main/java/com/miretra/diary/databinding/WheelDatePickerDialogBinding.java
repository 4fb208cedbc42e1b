/*
 * Binds the wheel_date_picker_dialog layout: a FrameLayout root holding a second FrameLayout, a
 * DatePicker, a message TextView and two Buttons. inflate produces the tree, and bind finds the
 * five views by ID in field order. bind builds the binding through the private constructor only
 * when all five exist, and otherwise throws a NullPointerException with the name of the first
 * missing id. Callers reach the views through the public final fields.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;

/**
 * Views of R.layout.wheel_date_picker_dialog: a dimmed background over a bottom sheet with a spinner date picker.
 */
public final class WheelDatePickerDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by its own id under the root, so it is a different view from rootView even though both
   * are FrameLayouts.
   */
  @NonNull
  public final FrameLayout backgroundLayout;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final Button noButton;

  @NonNull
  public final Button yesButton;

  /**
   * Private; bind is its only caller and passes only views it found.
   */
  private WheelDatePickerDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout backgroundLayout, @NonNull DatePicker datePicker, @NonNull TextView messageTextView, @NonNull Button noButton, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.datePicker = datePicker;
    this.messageTextView = messageTextView;
    this.noButton = noButton;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WheelDatePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WheelDatePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added to parent here, so parent must not be null.
    View root = inflater.inflate(R.layout.wheel_date_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelDatePickerDialogBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If backgroundLayout and datePicker exist but
    // messageTextView does not, the break leaves id on messageTextView and the two buttons are
    // never searched.
    missingId: {
      id = R.id.backgroundLayout;
      FrameLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.noButton;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.yesButton;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new WheelDatePickerDialogBinding((FrameLayout) rootView, backgroundLayout, datePicker, messageTextView, noButton, yesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
