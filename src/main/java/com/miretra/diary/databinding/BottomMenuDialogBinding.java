/*
 * Holds direct references to the three child views of the bottom menu dialog layout, so callers
 * avoid repeated lookups. A caller either inflates the layout through an inflate overload, and
 * both overloads end in bind, or passes an already inflated root to bind. bind looks up each
 * required view once and throws as soon as one is absent. Once built, every reference is final and
 * non-null, and getRoot returns the ConstraintLayout the views were found under.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;

/**
 * Views of R.layout.bottom_menu_dialog: the dimmed background, the title and the menu list.
 */
public final class BottomMenuDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundLayoutView;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final TextView titleTextView;

  private BottomMenuDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundLayoutView,
      @NonNull RecyclerView menuRecyclerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundLayoutView = backgroundLayoutView;
    this.menuRecyclerView = menuRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater never attaches the root itself; parent only supplies layout
    // params, and attaching happens below only when requested.
    View root = inflater.inflate(R.layout.bottom_menu_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMenuDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id on the first view not found,
    // and the views after it are not searched.
    missingId: {
      id = R.id.backgroundLayoutView;
      View backgroundLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayoutView == null) {
        break missingId;
      }

      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new BottomMenuDialogBinding((ConstraintLayout) rootView, backgroundLayoutView, menuRecyclerView, titleTextView);
    }
    // getResourceName gives the full name, for example "com.miretra.diary:id/titleTextView", so
    // the message shows which id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
