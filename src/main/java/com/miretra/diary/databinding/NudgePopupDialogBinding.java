/*
 * Gives typed access to the nudge_popup_dialog layout. inflate builds the tree and hands it to
 * bind, which takes the root itself as backgroundLayoutView, then looks up seven views beneath it
 * in the order buttonLayout, constraintLayout, imageView, messageTextView, noButton, view5,
 * yesButton. Any missing one stops the lookups and throws with its resource name; otherwise all
 * are stored in final fields. rootView and backgroundLayoutView end up as the same object.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;

public final class NudgePopupDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the same ConstraintLayout as rootView, since bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout backgroundLayoutView;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView messageTextView;

  /**
   * Typed as TextView; the generic lookup in bind casts on assignment, so the layout view must be
   * a TextView or a subclass of it, or bind fails with ClassCastException.
   */
  @NonNull
  public final TextView noButton;

  /**
   * Kept as a plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View view5;

  @NonNull
  public final TextView yesButton;

  public NudgePopupDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundLayoutView, @NonNull ConstraintLayout buttonLayout,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView,
      @NonNull TextView messageTextView, @NonNull TextView noButton, @NonNull View view5,
      @NonNull TextView yesButton) {
    this.rootView = rootView;
    this.backgroundLayoutView = backgroundLayoutView;
    this.buttonLayout = buttonLayout;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.messageTextView = messageTextView;
    this.noButton = noButton;
    this.view5 = view5;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NudgePopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NudgePopupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only supplies layout params until addView below attaches the view
    // when asked.
    View root = inflater.inflate(R.layout.nudge_popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NudgePopupDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast sits inside the block before any lookup, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view
      // NullPointerException.
      ConstraintLayout backgroundLayoutView = (ConstraintLayout) rootView;

      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.noButton;
      TextView noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.yesButton;
      TextView yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      return new NudgePopupDialogBinding((ConstraintLayout) rootView, backgroundLayoutView,
          buttonLayout, constraintLayout, imageView, messageTextView, noButton, view5, yesButton);
    }
    // id holds the last id assigned before the break, for example R.id.noButton when buttonLayout
    // through messageTextView were found but noButton was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
