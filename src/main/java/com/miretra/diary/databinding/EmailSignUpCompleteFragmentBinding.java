/*
 * Resolves the three required children of the email_sign_up_complete_fragment layout, a container,
 * a MaterialButton and a TextView, into final fields. inflate creates the tree and passes it to
 * bind, and bind throws if any child is absent.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;
import com.google.android.material.button.MaterialButton;

public final class EmailSignUpCompleteFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialButton goToRecordProfileButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Parameters follow field order, so bind passes the found views straight through without
   * rearranging them.
   */
  public EmailSignUpCompleteFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialButton goToRecordProfileButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.goToRecordProfileButton = goToRecordProfileButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailSignUpCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself; parent only supplies layout params, and the view
   * is added explicitly afterwards. attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static EmailSignUpCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.email_sign_up_complete_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first failure. For example, if contentLayout is found but
   * goToRecordProfileButton is missing, titleTextView is never searched, and the message names
   * goToRecordProfileButton.
   */
  @NonNull
  public static EmailSignUpCompleteFragmentBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.goToRecordProfileButton;
      MaterialButton goToRecordProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (goToRecordProfileButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all three children exist. The cast requires the root itself to be a
      // ConstraintLayout.
      return new EmailSignUpCompleteFragmentBinding((ConstraintLayout) rootView, contentLayout,
          goToRecordProfileButton, titleTextView);
    }
    // The ID reported is whichever one was assigned to id just before the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
