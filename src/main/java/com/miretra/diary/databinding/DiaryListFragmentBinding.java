/*
 * Binds the diary list layout: a RecyclerView, an empty-state LinearLayout, a ProgressBar and an
 * ImageView button, all under a ConstraintLayout root. Callers get an instance from an inflate
 * overload, which inflates R.layout.diary_list_fragment and then calls bind, or from bind directly
 * on a view inflated elsewhere. bind resolves the four views in alphabetical id order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;

/**
 * Views of R.layout.diary_list_fragment: the timeline, its empty state, progress and go-to-top button.
 */
public final class DiaryListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView goToTopButton;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The constructor is private, so bind is the only way to build an instance, and every field it
   * sets has passed the null checks.
   */
  private DiaryListFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView goToTopButton, @NonNull LinearLayout noDataLayout, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.goToTopButton = goToTopButton;
    this.noDataLayout = noDataLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiaryListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiaryListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root; with a non-null parent, the root still
    // gets that parent's layout params.
    View root = inflater.inflate(R.layout.diary_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiaryListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips the return and jumps to the error lines, with id still
    // holding the id that failed.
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

      // Requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new DiaryListFragmentBinding((ConstraintLayout) rootView, goToTopButton, noDataLayout, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
