/*
 * Resolves the seven required views of the dialog layout in one pass and keeps them as final
 * fields alongside the LinearLayout root. Instead of a labeled block with breaks, bind walks an id
 * array, stores each found view at the same index, and throws on the first null. The constructor
 * call then casts by index, so the ids array and the argument list must stay in the same order.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;

/**
 * Views of R.layout.custom_normal_dialog_fragment: the title and three buttons, each button with
 * its divider, below a LinearLayout root.
 */
public final class CustomNormalDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView positiveButton;

  /**
   * The divider fields are plain View because bind never casts them, so a view of any type with
   * that id fits.
   */
  @NonNull
  public final View positiveButtonDivider;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final View negativeButtonDivider;

  @NonNull
  public final TextView neutralButton;

  @NonNull
  public final View neutralButtonDivider;

  private CustomNormalDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView positiveButton, @NonNull View positiveButtonDivider,
      @NonNull TextView negativeButton, @NonNull View negativeButtonDivider,
      @NonNull TextView neutralButton, @NonNull View neutralButtonDivider) {
    this.rootView = rootView;
    this.title = title;
    this.positiveButton = positiveButton;
    this.positiveButtonDivider = positiveButtonDivider;
    this.negativeButton = negativeButton;
    this.negativeButtonDivider = negativeButtonDivider;
    this.neutralButton = neutralButton;
    this.neutralButtonDivider = neutralButtonDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNormalDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNormalDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_normal_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNormalDialogFragmentBinding bind(@NonNull View rootView) {
    // This order is the contract for the casts below: index 0 is the title, 1 and 2 the positive
    // button and its divider, 3 and 4 the negative pair, and 5 and 6 the neutral pair.
    int[] ids = {R.id.title, R.id.positiveButton, R.id.positiveButtonDivider, R.id.negativeButton,
        R.id.negativeButtonDivider, R.id.neutralButton, R.id.neutralButtonDivider};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // Throws inside the loop, so a missing negativeButton, for example, stops the loop at i =
        // 3, and the last three ids are never searched.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Only indexes 0, 1, 3 and 5 are cast to TextView; a view with one of those ids but a
    // different type fails here with ClassCastException.
    return new CustomNormalDialogFragmentBinding((LinearLayout) rootView, (TextView) views[0],
        (TextView) views[1], views[2], (TextView) views[3], views[4], (TextView) views[5], views[6]);
  }
}
