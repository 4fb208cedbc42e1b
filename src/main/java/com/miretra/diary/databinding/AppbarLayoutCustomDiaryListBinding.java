/*
 * Binds the home app bar's custom view. inflate inflates the layout and passes its root to bind,
 * which looks up the calendar icon and the day label by id. If either is missing, bind throws a
 * NullPointerException carrying that id's resource name, and the root must be a ConstraintLayout
 * because bind casts it.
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

/**
 * Views of R.layout.appbar_layout_custom_diary_list, the custom view of the home app bar.
 */
public final class AppbarLayoutCustomDiaryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView calendarImageView;

  @NonNull
  public final TextView currentDayTextView;

  private AppbarLayoutCustomDiaryListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView calendarImageView, @NonNull TextView currentDayTextView) {
    this.rootView = rootView;
    this.calendarImageView = calendarImageView;
    this.currentDayTextView = currentDayTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarLayoutCustomDiaryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarLayoutCustomDiaryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true adds the view afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.appbar_layout_custom_diary_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarLayoutCustomDiaryListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id of the first view not found.
    missingId: {
      id = R.id.calendarImageView;
      ImageView calendarImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarImageView == null) {
        break missingId;
      }

      id = R.id.currentDayTextView;
      TextView currentDayTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentDayTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or given root is not a
      // ConstraintLayout.
      return new AppbarLayoutCustomDiaryListBinding((ConstraintLayout) rootView, calendarImageView, currentDayTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
