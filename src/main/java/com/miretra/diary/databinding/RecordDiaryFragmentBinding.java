/*
 * Holds typed references to the root and thirteen child views of the record_diary_fragment layout,
 * including four RecyclerViews, two edit fields, a NestedScrollView and two ImageViews. The
 * inflate overloads create the view tree and pass the root to bind. bind resolves each child in a
 * fixed order and stops at the first missing one. The constructor then fills one final field per
 * child, so every field of a returned instance refers to a view found under the inflated root.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;

public final class RecordDiaryFragmentBinding implements ViewBinding {
  /**
   * The inflated root as cast in bind; getRoot hands out this reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomMenuLayout;

  @NonNull
  public final EditText contentEditText;

  @NonNull
  public final ImageView keyboardDownButton;

  @NonNull
  public final RecyclerView moodRecyclerView;

  @NonNull
  public final RecyclerView pictureRecyclerView;

  /**
   * Typed as NestedScrollView, so bind needs the view under this ID to be that class or a
   * subclass, or its assignment throws ClassCastException.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView sharpButton;

  @NonNull
  public final RecyclerView tagRecyclerView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final EditText titleEditText;

  /**
   * Declared as plain View, so its lookup accepts any view class the layout uses for this ID.
   */
  @NonNull
  public final View view;

  @NonNull
  public final RecyclerView weatherRecyclerView;

  public RecordDiaryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomMenuLayout, @NonNull EditText contentEditText,
      @NonNull ImageView keyboardDownButton, @NonNull RecyclerView moodRecyclerView,
      @NonNull RecyclerView pictureRecyclerView, @NonNull NestedScrollView scrollView,
      @NonNull ImageView sharpButton, @NonNull RecyclerView tagRecyclerView,
      @NonNull TextView textView, @NonNull TextView textView2, @NonNull EditText titleEditText,
      @NonNull View view, @NonNull RecyclerView weatherRecyclerView) {
    this.rootView = rootView;
    this.bottomMenuLayout = bottomMenuLayout;
    this.contentEditText = contentEditText;
    this.keyboardDownButton = keyboardDownButton;
    this.moodRecyclerView = moodRecyclerView;
    this.pictureRecyclerView = pictureRecyclerView;
    this.scrollView = scrollView;
    this.sharpButton = sharpButton;
    this.tagRecyclerView = tagRecyclerView;
    this.textView = textView;
    this.textView2 = textView2;
    this.titleEditText = titleEditText;
    this.view = view;
    this.weatherRecyclerView = weatherRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordDiaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and its XML layout parameters go unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordDiaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, which bind needs. With true it would return
    // parent and the ConstraintLayout cast would target the wrong view.
    View root = inflater.inflate(R.layout.record_diary_fragment, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordDiaryFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups follow the field order, so when several views are absent only the earliest in this
    // sequence is reported.
    missingId: {
      id = R.id.bottomMenuLayout;
      ConstraintLayout bottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.contentEditText;
      EditText contentEditText = ViewBindings.findChildViewById(rootView, id);
      if (contentEditText == null) {
        break missingId;
      }

      id = R.id.keyboardDownButton;
      ImageView keyboardDownButton = ViewBindings.findChildViewById(rootView, id);
      if (keyboardDownButton == null) {
        break missingId;
      }

      id = R.id.moodRecyclerView;
      RecyclerView moodRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (moodRecyclerView == null) {
        break missingId;
      }

      id = R.id.pictureRecyclerView;
      RecyclerView pictureRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pictureRecyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sharpButton;
      ImageView sharpButton = ViewBindings.findChildViewById(rootView, id);
      if (sharpButton == null) {
        break missingId;
      }

      id = R.id.tagRecyclerView;
      RecyclerView tagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      EditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view class with this ID passes the check.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.weatherRecyclerView;
      RecyclerView weatherRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (weatherRecyclerView == null) {
        break missingId;
      }

      // Four RecyclerViews and two EditTexts share types here, so reordering arguments would
      // compile but bind the wrong views. The order must follow the constructor's parameters. The
      // root must be a ConstraintLayout for this cast to succeed.
      return new RecordDiaryFragmentBinding((ConstraintLayout) rootView, bottomMenuLayout,
          contentEditText, keyboardDownButton, moodRecyclerView, pictureRecyclerView, scrollView,
          sharpButton, tagRecyclerView, textView, textView2, titleEditText, view,
          weatherRecyclerView);
    }
    // Example: with the first five views found and scrollView absent, id holds scrollView's ID at
    // the break. The message names it, and sharpButton through weatherRecyclerView are not looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
