/*
 * Holds typed references to the root and three TextView children of the profile_tag_item layout.
 * Inflating goes through bind, which resolves every child by ID before it builds the instance, so
 * a returned binding never has a null field.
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

public final class ProfileTagItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final TextView titleTextView;

  public ProfileTagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countTextView, @NonNull TextView numberTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.numberTextView = numberTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is left detached and its XML layout parameters
    // have nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the layout root that bind casts. The parent
    // only lends layout parameters here.
    View root = inflater.inflate(R.layout.profile_tag_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileTagItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The three children are all TextViews, so swapping arguments would still compile but would
      // bind the wrong views. The order must match the constructor's count, number, title
      // parameters.
      return new ProfileTagItemBinding((ConstraintLayout) rootView, countTextView, numberTextView,
              titleTextView);
    }
    // If numberTextView and titleTextView are both absent, the break at numberTextView leaves id
    // at that ID, so only numberTextView is named. getResourceName returns the package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
