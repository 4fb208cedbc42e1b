/*
 * Holds typed references to the root ConstraintLayout and eleven child views of the
 * reauth_email_password_dialog_fragment layout: edit fields, error texts, a MaterialButton and a
 * progress bar among them. Each inflate overload creates the views and calls bind. bind checks the
 * children one by one in a fixed order and builds the instance only when every one is present.
 * Callers get the whole set or a NullPointerException naming the first absent ID; a partially
 * filled binding never comes back.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;
import com.google.android.material.button.MaterialButton;

public final class ReauthEmailPasswordDialogFragmentBinding implements ViewBinding {
  /**
   * Same object getRoot returns; bind casts the inflated root to ConstraintLayout to fill it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailErrorMessageTextView;

  @NonNull
  public final TextView emailPasswordErrorMessageTextView;

  @NonNull
  public final ConstraintLayout emailTextFieldLayout;

  /**
   * Typed as MaterialButton, so the view with this ID must be that class or a subclass. Otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final ConstraintLayout passwordTextFieldLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sendResetEmailTextView;

  @NonNull
  public final TextView textView3;

  public ReauthEmailPasswordDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull EditText emailEditText,
      @NonNull TextView emailErrorMessageTextView,
      @NonNull TextView emailPasswordErrorMessageTextView,
      @NonNull ConstraintLayout emailTextFieldLayout, @NonNull MaterialButton okButton,
      @NonNull EditText passwordEditText, @NonNull ConstraintLayout passwordTextFieldLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView sendResetEmailTextView,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emailEditText = emailEditText;
    this.emailErrorMessageTextView = emailErrorMessageTextView;
    this.emailPasswordErrorMessageTextView = emailPasswordErrorMessageTextView;
    this.emailTextFieldLayout = emailTextFieldLayout;
    this.okButton = okButton;
    this.passwordEditText = passwordEditText;
    this.passwordTextFieldLayout = passwordTextFieldLayout;
    this.progressBar = progressBar;
    this.sendResetEmailTextView = sendResetEmailTextView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReauthEmailPasswordDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching; a caller that adds the root to a container
    // later must supply its layout parameters itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReauthEmailPasswordDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate's return value the layout root rather than parent. Attaching happens
    // next, and only on request.
    View root = inflater.inflate(R.layout.reauth_email_password_dialog_fragment, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReauthEmailPasswordDialogFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves this block with id still set to the ID that failed. The local named missingId
    // below is a separate name from this label.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailErrorMessageTextView;
      TextView emailErrorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorMessageTextView == null) {
        break missingId;
      }

      id = R.id.emailPasswordErrorMessageTextView;
      TextView emailPasswordErrorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailPasswordErrorMessageTextView == null) {
        break missingId;
      }

      id = R.id.emailTextFieldLayout;
      ConstraintLayout emailTextFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextFieldLayout == null) {
        break missingId;
      }

      id = R.id.okButton;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextFieldLayout;
      ConstraintLayout passwordTextFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextFieldLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendResetEmailTextView;
      TextView sendResetEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (sendResetEmailTextView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException after
      // all children were found.
      return new ReauthEmailPasswordDialogFragmentBinding((ConstraintLayout) rootView, contentLayout,
          emailEditText, emailErrorMessageTextView, emailPasswordErrorMessageTextView,
          emailTextFieldLayout, okButton, passwordEditText, passwordTextFieldLayout, progressBar,
          sendResetEmailTextView, textView3);
    }
    // Example: with contentLayout present and emailEditText absent, the second check breaks with
    // id at emailEditText's ID. The message names that ID, and none of the nine later views are
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
