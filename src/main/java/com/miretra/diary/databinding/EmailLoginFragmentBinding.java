/*
 * Resolves the nine required children of the email_login_fragment layout into typed final fields:
 * two EditText inputs, their container layouts, two TextViews, a MaterialButton and a ProgressBar.
 * inflate builds the view tree and passes it to bind, and bind either returns a complete binding
 * or throws naming the first absent ID. getRoot exposes the ConstraintLayout root for the host to
 * display.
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

public final class EmailLoginFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailErrorMessageTextView;

  @NonNull
  public final ConstraintLayout emailTextFieldLayout;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final ConstraintLayout passwordTextFieldLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sendResetEmailTextView;

  /**
   * Parameters are grouped by type rather than in field order: EditTexts, the ProgressBar,
   * TextViews, ConstraintLayouts, then the button. bind passes arguments in this same order.
   * Swapping emailEditText and passwordEditText, or any two ConstraintLayouts, would compile but
   * bind the wrong views.
   */
  public EmailLoginFragmentBinding(@NonNull EditText emailEditText,
      @NonNull EditText passwordEditText, @NonNull ProgressBar progressBar,
      @NonNull TextView emailErrorMessageTextView, @NonNull TextView sendResetEmailTextView,
      @NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout emailTextFieldLayout,
      @NonNull ConstraintLayout passwordTextFieldLayout, @NonNull MaterialButton loginButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emailEditText = emailEditText;
    this.emailErrorMessageTextView = emailErrorMessageTextView;
    this.emailTextFieldLayout = emailTextFieldLayout;
    this.loginButton = loginButton;
    this.passwordEditText = passwordEditText;
    this.passwordTextFieldLayout = passwordTextFieldLayout;
    this.progressBar = progressBar;
    this.sendResetEmailTextView = sendResetEmailTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own; passing parent only gives the root layout params, and the
   * explicit addView does the attaching. A null parent therefore works only with attachToParent
   * false.
   */
  @NonNull
  public static EmailLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.email_login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in ID-name order, which differs from the constructor's parameter order. The return
   * statement reorders the found views to match the constructor.
   */
  @NonNull
  public static EmailLoginFragmentBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one breaks out to report its ID.
    int id;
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

      id = R.id.emailTextFieldLayout;
      ConstraintLayout emailTextFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextFieldLayout == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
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

      // Every one of the nine lookups succeeded to get here. The cast of rootView is the last
      // check and throws ClassCastException if the root is another view type.
      return new EmailLoginFragmentBinding(emailEditText, passwordEditText, progressBar,
          emailErrorMessageTextView, sendResetEmailTextView, (ConstraintLayout) rootView,
          contentLayout, emailTextFieldLayout, passwordTextFieldLayout, loginButton);
    }
    // Because each lookup first stores its ID in id, the value here is the one whose lookup
    // returned null. For example, a layout without progressBar reports that name even if
    // sendResetEmailTextView is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
