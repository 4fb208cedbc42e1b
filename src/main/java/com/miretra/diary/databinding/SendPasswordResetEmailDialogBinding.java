/*
 * Binds the send_password_reset_email_dialog layout: a ConstraintLayout root with an EditText, an
 * error TextView, a MaterialButton and a progress bar. Both inflate methods inflate the layout and
 * call bind. bind finds the four views by ID in field order and only then calls the private
 * constructor; the first view it cannot find is named in a NullPointerException.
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
 * Views of R.layout.send_password_reset_email_dialog: the e-mail field, its error text and the send button.
 */
public final class SendPasswordResetEmailDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailErrorMessageTextView;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private: bind is the only caller, so every field is set to a view that was actually found.
   */
  private SendPasswordResetEmailDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText emailEditText,
      @NonNull TextView emailErrorMessageTextView,
      @NonNull MaterialButton loginButton,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailErrorMessageTextView = emailErrorMessageTextView;
    this.loginButton = loginButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendPasswordResetEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendPasswordResetEmailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.send_password_reset_email_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendPasswordResetEmailDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out of the block leaves the id of the first
    // missing view. For example, it names emailErrorMessageTextView when emailEditText exists but
    // that view does not.
    missingId: {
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

      id = R.id.loginButton;
      // The generic result is cast to MaterialButton on assignment, so a view with this id but of
      // another class raises ClassCastException instead of yielding null.
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new SendPasswordResetEmailDialogBinding((ConstraintLayout) rootView, emailEditText, emailErrorMessageTextView, loginButton, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
