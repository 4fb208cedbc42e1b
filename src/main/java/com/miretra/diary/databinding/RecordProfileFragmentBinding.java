/*
 * Holds typed references to the root and fourteen child views of the record_profile_fragment
 * layout: text fields with their label and container views, two close images, a confirm
 * MaterialButton and a progress bar. The inflate overloads turn the layout into views and hand the
 * root to bind. bind finds each child by ID in a fixed order and throws on the first absent one.
 * Otherwise it passes all of them, with the root cast to ConstraintLayout, to the constructor. A
 * returned binding therefore has every field set to a view from that tree.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;
import com.google.android.material.button.MaterialButton;

public final class RecordProfileFragmentBinding implements ViewBinding {
  /**
   * Same reference getRoot returns; bind fills it by casting the inflated root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as TextView, so bind accepts any TextView subclass under this ID, EditText included.
   * Callers get only TextView methods without a cast.
   */
  @NonNull
  public final TextView birthdayEditText;

  @NonNull
  public final ConstraintLayout birthdayTextFieldLayout;

  @NonNull
  public final TextView birthdayTextView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final ImageView closeImageView2;

  /**
   * Typed as MaterialButton, so the view under this ID must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText displayNameEditText;

  @NonNull
  public final ConstraintLayout displayNameTextFieldLayout;

  @NonNull
  public final TextView displayNameTextView;

  /**
   * Like birthdayEditText, typed as TextView, so only TextView methods are available through this
   * field.
   */
  @NonNull
  public final TextView genderEditText;

  @NonNull
  public final ConstraintLayout genderTextFieldLayout;

  @NonNull
  public final TextView genderTextView;

  @NonNull
  public final ProgressBar progressBar;

  public RecordProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView birthdayEditText, @NonNull ConstraintLayout birthdayTextFieldLayout,
      @NonNull TextView birthdayTextView, @NonNull ImageView closeImageView,
      @NonNull ImageView closeImageView2, @NonNull MaterialButton confirmButton,
      @NonNull ConstraintLayout contentLayout, @NonNull EditText displayNameEditText,
      @NonNull ConstraintLayout displayNameTextFieldLayout,
      @NonNull TextView displayNameTextView, @NonNull TextView genderEditText,
      @NonNull ConstraintLayout genderTextFieldLayout, @NonNull TextView genderTextView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.birthdayEditText = birthdayEditText;
    this.birthdayTextFieldLayout = birthdayTextFieldLayout;
    this.birthdayTextView = birthdayTextView;
    this.closeImageView = closeImageView;
    this.closeImageView2 = closeImageView2;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.displayNameEditText = displayNameEditText;
    this.displayNameTextFieldLayout = displayNameTextFieldLayout;
    this.displayNameTextView = displayNameTextView;
    this.genderEditText = genderEditText;
    this.genderTextFieldLayout = genderTextFieldLayout;
    this.genderTextView = genderTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container: the root is not attached and its XML layout parameters go
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root instead of parent, so bind's cast targets the
    // right view.
    View root = inflater.inflate(R.layout.record_profile_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordProfileFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order; if several IDs are absent, only the first in this order is
    // reported.
    missingId: {
      id = R.id.birthdayEditText;
      TextView birthdayEditText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayEditText == null) {
        break missingId;
      }

      id = R.id.birthdayTextFieldLayout;
      ConstraintLayout birthdayTextFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTextFieldLayout == null) {
        break missingId;
      }

      id = R.id.birthdayTextView;
      TextView birthdayTextView = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTextView == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.closeImageView2;
      ImageView closeImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView2 == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.displayNameEditText;
      EditText displayNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (displayNameEditText == null) {
        break missingId;
      }

      id = R.id.displayNameTextFieldLayout;
      ConstraintLayout displayNameTextFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (displayNameTextFieldLayout == null) {
        break missingId;
      }

      id = R.id.displayNameTextView;
      TextView displayNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (displayNameTextView == null) {
        break missingId;
      }

      id = R.id.genderEditText;
      TextView genderEditText = ViewBindings.findChildViewById(rootView, id);
      if (genderEditText == null) {
        break missingId;
      }

      id = R.id.genderTextFieldLayout;
      ConstraintLayout genderTextFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderTextFieldLayout == null) {
        break missingId;
      }

      id = R.id.genderTextView;
      TextView genderTextView = ViewBindings.findChildViewById(rootView, id);
      if (genderTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Four ConstraintLayout arguments and five TextView arguments share types, so a swapped
      // position would compile but bind the wrong views. The order must match the constructor's
      // parameters. The root must itself be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new RecordProfileFragmentBinding((ConstraintLayout) rootView, birthdayEditText,
          birthdayTextFieldLayout, birthdayTextView, closeImageView, closeImageView2,
          confirmButton, contentLayout, displayNameEditText, displayNameTextFieldLayout,
          displayNameTextView, genderEditText, genderTextFieldLayout, genderTextView, progressBar);
    }
    // Example: if the birthday views, both close images, confirmButton and contentLayout are found
    // but displayNameEditText is not, id holds displayNameEditText's ID. The message names it, and
    // the seven later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
