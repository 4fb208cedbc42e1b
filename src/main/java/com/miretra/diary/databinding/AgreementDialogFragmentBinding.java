/*
 * Binds the agreement dialog layout. inflate inflates the layout and passes its root to bind,
 * which looks up the five required child views by id. If any is absent, it throws with that id's
 * resource name, and the root must be a ConstraintLayout because bind casts it.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.miretra.diary.R;

/**
 * Views of R.layout.agreement_dialog_fragment: the two consent boxes, their links and the next button.
 */
public final class AgreementDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agreementButton;

  @NonNull
  public final CheckBox agreementCheckbox;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final CheckBox privacyCheckbox;

  private AgreementDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreementButton,
      @NonNull CheckBox agreementCheckbox,
      @NonNull MaterialButton nextButton,
      @NonNull TextView privacyButton,
      @NonNull CheckBox privacyCheckbox) {
    this.rootView = rootView;
    this.agreementButton = agreementButton;
    this.agreementCheckbox = agreementCheckbox;
    this.nextButton = nextButton;
    this.privacyButton = privacyButton;
    this.privacyCheckbox = privacyCheckbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here, so the parent only supplies layout params; with
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.agreement_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first view not found; id is set before each
    // lookup so that, after the break, it names the missing view.
    missingId: {
      id = R.id.agreementButton;
      TextView agreementButton = ViewBindings.findChildViewById(rootView, id);
      if (agreementButton == null) {
        break missingId;
      }

      id = R.id.agreementCheckbox;
      CheckBox agreementCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckbox == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.privacyButton;
      TextView privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.privacyCheckbox;
      CheckBox privacyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckbox == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new AgreementDialogFragmentBinding((ConstraintLayout) rootView, agreementButton, agreementCheckbox, nextButton, privacyButton, privacyCheckbox);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
