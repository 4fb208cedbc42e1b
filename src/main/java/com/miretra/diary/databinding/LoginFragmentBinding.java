/*
 * Binds the login layout under a ConstraintLayout root: four MaterialButton fields, a TextView
 * named tryNowButton and a ProgressBar. Callers reach it through an inflate overload, which
 * inflates R.layout.login_fragment and calls bind, or through bind on a view inflated elsewhere.
 * bind resolves each id in turn, stops at the first one absent and throws with its resource name,
 * so a constructed instance always holds six non-null views.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Views of R.layout.login_fragment: the sign-in buttons, try-now and the progress bar.
 */
public final class LoginFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton appleLoginButton;

  @NonNull
  public final MaterialButton emailLoginButton;

  @NonNull
  public final MaterialButton emailSignUpButton;

  @NonNull
  public final MaterialButton googleLoginButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as TextView, not MaterialButton, so only TextView methods are available on it without a
   * cast.
   */
  @NonNull
  public final TextView tryNowButton;

  /**
   * Private; bind is the only caller, and it passes the arguments in the same order as its
   * lookups.
   */
  private LoginFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton appleLoginButton,
      @NonNull MaterialButton emailLoginButton,
      @NonNull MaterialButton emailSignUpButton,
      @NonNull MaterialButton googleLoginButton,
      @NonNull ProgressBar progressBar,
      @NonNull TextView tryNowButton) {
    this.rootView = rootView;
    this.appleLoginButton = appleLoginButton;
    this.emailLoginButton = emailLoginButton;
    this.emailSignUpButton = emailSignUpButton;
    this.googleLoginButton = googleLoginButton;
    this.progressBar = progressBar;
    this.tryNowButton = tryNowButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; the if below adds it to parent only when asked.
    View root = inflater.inflate(R.layout.login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run apple, email login, email sign-up, google, progress bar, then try-now. If
    // googleLoginButton is missing, three views are found, id is left as R.id.googleLoginButton,
    // and the last two lookups are skipped.
    missingId: {
      id = R.id.appleLoginButton;
      MaterialButton appleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (appleLoginButton == null) {
        break missingId;
      }

      id = R.id.emailLoginButton;
      MaterialButton emailLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginButton == null) {
        break missingId;
      }

      id = R.id.emailSignUpButton;
      MaterialButton emailSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignUpButton == null) {
        break missingId;
      }

      id = R.id.googleLoginButton;
      MaterialButton googleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tryNowButton;
      TextView tryNowButton = ViewBindings.findChildViewById(rootView, id);
      if (tryNowButton == null) {
        break missingId;
      }

      // The four MaterialButton arguments share a type, so swapping them still compiles; their
      // order must match the constructor's parameters, and a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new LoginFragmentBinding((ConstraintLayout) rootView, appleLoginButton, emailLoginButton, emailSignUpButton, googleLoginButton, progressBar, tryNowButton);
    }
    // getResourceName turns the numeric id into a readable name, such as
    // "com.miretra.diary:id/tryNowButton", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
