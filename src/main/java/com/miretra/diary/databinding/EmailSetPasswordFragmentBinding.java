/*
 * Resolves the nine required children of the email_set_password_fragment layout into typed final
 * fields. The layout has two parallel input groups, each made of an EditText, an error TextView
 * and a container layout, along with a MaterialButton and a ProgressBar. inflate creates the tree
 * and passes it to bind. bind returns a filled binding or throws with the resource name of the
 * first ID it cannot find. getRoot returns the root ConstraintLayout.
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

public final class EmailSetPasswordFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialButton okButton;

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
   * Parameter order follows type, not field order, and bind relies on it. In each same-typed pair
   * the password2 view comes before the password view. Passing them the other way round still
   * compiles but silently crosses the two input groups.
   */
  public EmailSetPasswordFragmentBinding(@NonNull EditText password2EditText,
      @NonNull EditText passwordEditText, @NonNull ProgressBar progressBar,
      @NonNull TextView password2ErrorMessageTextView,
      @NonNull TextView passwordErrorMessageTextView, @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout password2TextFieldLayout,
      @NonNull ConstraintLayout passwordTextFieldLayout, @NonNull MaterialButton okButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.okButton = okButton;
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
  public static EmailSetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached with parent used only for layout params, then added explicitly
   * when attachToParent is true. That branch dereferences parent, so it must not be null there.
   */
  @NonNull
  public static EmailSetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.email_set_password_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in ID-name order, so password2 views are checked before password views. For
   * example, if password2EditText (third) and progressBar (ninth) are both missing, only
   * password2EditText is reported.
   */
  @NonNull
  public static EmailSetPasswordFragmentBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.okButton;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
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

      // Runs only when all nine lookups found a view. The argument list is rearranged into the
      // constructor's type-grouped order, and casting rootView throws ClassCastException for a
      // non-ConstraintLayout root.
      return new EmailSetPasswordFragmentBinding(password2EditText, passwordEditText,
          progressBar, password2ErrorMessageTextView, passwordErrorMessageTextView,
          (ConstraintLayout) rootView, contentLayout, password2TextFieldLayout,
          passwordTextFieldLayout, okButton);
    }
    // id holds the ID of the lookup that returned null. getResourceName turns it into a readable
    // package:type/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
