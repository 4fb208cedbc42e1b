/*
 * Holds typed references to the root and four child views of the profile_mood_item layout, so
 * callers can use them without their own lookups. Both inflate overloads build the view tree and
 * pass its root to bind. bind finds each child by ID and either returns a filled instance or
 * throws, naming the first child it could not find.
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

public final class ProfileMoodItemBinding implements ViewBinding {
  /**
   * The layout's root after bind casts it to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final TextView titleTextView;

  public ProfileMoodItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countTextView, @NonNull ImageView iconImageView,
      @NonNull TextView numberTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.iconImageView = iconImageView;
    this.numberTextView = numberTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileMoodItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters have no container to resolve against, and
    // the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileMoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs. A non-null parent still supplies layout parameters, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.profile_mood_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileMoodItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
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

      return new ProfileMoodItemBinding((ConstraintLayout) rootView, countTextView,
              iconImageView, numberTextView, titleTextView);
    }
    // Example: if countTextView is found but iconImageView is not, id still holds iconImageView's
    // ID at the break. The message then reads "Missing required view with ID:
    // <package>:id/iconImageView", and numberTextView and titleTextView are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
