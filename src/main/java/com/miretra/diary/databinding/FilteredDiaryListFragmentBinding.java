/*
 * Binds six views of the filtered diary list layout under a ConstraintLayout root: a RecyclerView,
 * an empty-state LinearLayout, a ProgressBar, an ImageView button, and title and subtitle
 * TextViews. inflate inflates R.layout.filtered_diary_list_fragment and delegates to bind. bind
 * searches the root's descendants for each id in a fixed order and throws a NullPointerException
 * with the resource name of the first one missing. The fields are final and set only in the
 * private constructor.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;

/**
 * Views of R.layout.filtered_diary_list_fragment: the list, its empty state, progress and go-to-top button (the app bar is bound by AppbarLayoutBinding).
 */
public final class FilteredDiaryListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * goToTopButton, noDataLayout, progressBar and recyclerView use the same R.id constants as
   * DiaryListFragmentBinding, but each lookup is scoped to this root, so the two layouts do not
   * clash.
   */
  @NonNull
  public final ImageView goToTopButton;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The title and subtitle are separate TextViews, and they come last in the lookup order.
   */
  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private FilteredDiaryListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView goToTopButton,
      @NonNull LinearLayout noDataLayout,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.goToTopButton = goToTopButton;
    this.noDataLayout = noDataLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilteredDiaryListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilteredDiaryListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filtered_diary_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilteredDiaryListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A missing subtitleTextView, for example, means four successful lookups, then a break with id
    // equal to R.id.subtitleTextView, and titleTextView is never searched.
    missingId: {
      id = R.id.goToTopButton;
      ImageView goToTopButton = ViewBindings.findChildViewById(rootView, id);
      if (goToTopButton == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FilteredDiaryListFragmentBinding((ConstraintLayout) rootView, goToTopButton, noDataLayout, progressBar, recyclerView, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
