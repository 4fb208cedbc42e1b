/*
 * Gives typed access to the item_icon layout: a ConstraintLayout root with three required children
 * found by id. inflate builds the layout and passes it to bind, or bind can be called on an
 * existing root. bind stops at the first missing child and throws with its resource name, so a
 * returned binding always has all three fields set.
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

import com.miretra.diary.R;

public final class ItemIconBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final TextView numberTextView;

  /**
   * Although named titleTextView, this field is a CheckBox. bind casts the lookup to CheckBox, and
   * CheckBox extends TextView, so it offers both text and checked state.
   */
  @NonNull
  public final CheckBox titleTextView;

  /**
   * Only stores the views it is given. bind is what ensures they exist and have these types.
   */
  public ItemIconBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cardView,
      @NonNull TextView numberTextView, @NonNull CheckBox titleTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.numberTextView = numberTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so parent supplies only layout params. The addView below attaches the root
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one is reported by name below.
    int id;
    missingId: {
      id = R.id.cardView;
      ConstraintLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      // The assignment casts to CheckBox, so a plain TextView with this id throws
      // ClassCastException here.
      CheckBox titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so this layout's top element must be one.
      return new ItemIconBinding((ConstraintLayout) rootView, cardView, numberTextView,
          titleTextView);
    }
    // If any lookup fails, id holds its value here, and getResourceName turns it into a readable
    // package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
