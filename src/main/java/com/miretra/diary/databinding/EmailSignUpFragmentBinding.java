/*
 * Gives typed, non-null access to twelve child views of the e-mail sign-up layout. These are three
 * EditText inputs, each with a ConstraintLayout wrapper and an error TextView, plus an outer
 * content ConstraintLayout, a MaterialButton and a ProgressBar. The inflate overloads inflate
 * R.layout.email_sign_up_fragment, attach it only when asked, and delegate to bind. bind checks
 * the views one at a time in alphabetical id order and stops at the first missing one, so a
 * failure reports a single id even when several are absent.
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

import com.google.android.material.button.MaterialButton;
import com.miretra.diary.R;

/**
 * Views of R.layout.email_sign_up_fragment: e-mail, password twice, their error texts and the sign-up button.
 */
public final class EmailSignUpFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved as a descendant of the root like the other views, so it is a separate
   * ConstraintLayout from rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailErrorMessageTextView;

  @NonNull
  public final ConstraintLayout emailTextFieldLayout;

  /**
   * The field name follows the layout id R.id.loginButton; changing that id in the layout means
   * changing the lookup in bind too.
   */
  @NonNull
  public final MaterialButton loginButton;

  /**
   * password2EditText and passwordEditText are separate lookups, and nothing here links or
   * compares their text.
   */
  @NonNull
  public final EditText password2EditText;

  @NonNull
  public final TextView password2ErrorMessageTextView;

  @NonNull
  public final ConstraintLayout password2TextFieldLayout;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView passwordErrorMessageTextView;

  @NonNull
  public final ConstraintLayout passwordTextFieldLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The parameters follow the same alphabetical order in which bind resolves the views, so the
   * long call in bind can be checked against this list.
   */
  private EmailSignUpFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull EditText emailEditText,
      @NonNull TextView emailErrorMessageTextView,
      @NonNull ConstraintLayout emailTextFieldLayout,
      @NonNull MaterialButton loginButton,
      @NonNull EditText password2EditText,
      @NonNull TextView password2ErrorMessageTextView,
      @NonNull ConstraintLayout password2TextFieldLayout,
      @NonNull EditText passwordEditText,
      @NonNull TextView passwordErrorMessageTextView,
      @NonNull ConstraintLayout passwordTextFieldLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emailEditText = emailEditText;
    this.emailErrorMessageTextView = emailErrorMessageTextView;
    this.emailTextFieldLayout = emailTextFieldLayout;
    this.loginButton = loginButton;
    this.password2EditText = password2EditText;
    this.password2ErrorMessageTextView = password2ErrorMessageTextView;
    this.password2TextFieldLayout = password2TextFieldLayout;
    this.passwordEditText = passwordEditText;
    this.passwordErrorMessageTextView = passwordErrorMessageTextView;
    this.passwordTextFieldLayout = passwordTextFieldLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailSignUpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailSignUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here; attaching happens in the if
    // below.
    View root = inflater.inflate(R.layout.email_sign_up_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailSignUpFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups follow. If only passwordErrorMessageTextView is absent, for example, the
    // first nine succeed, id ends as R.id.passwordErrorMessageTextView, and
    // passwordTextFieldLayout and progressBar are never searched.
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

      id = R.id.password2EditText;
      EditText password2EditText = ViewBindings.findChildViewById(rootView, id);
      if (password2EditText == null) {
        break missingId;
      }

      id = R.id.password2ErrorMessageTextView;
      TextView password2ErrorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (password2ErrorMessageTextView == null) {
        break missingId;
      }

      id = R.id.password2TextFieldLayout;
      ConstraintLayout password2TextFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (password2TextFieldLayout == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordErrorMessageTextView;
      TextView passwordErrorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorMessageTextView == null) {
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

      // The arguments must match the constructor's parameter order exactly; swapping two of the
      // same type, such as two EditText views, would still compile but bind the wrong views.
      return new EmailSignUpFragmentBinding((ConstraintLayout) rootView, contentLayout, emailEditText, emailErrorMessageTextView, emailTextFieldLayout, loginButton, password2EditText, password2ErrorMessageTextView, password2TextFieldLayout, passwordEditText, passwordErrorMessageTextView, passwordTextFieldLayout, progressBar);
    }
    // Reached only through a break, so the message carries the full resource name of the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
