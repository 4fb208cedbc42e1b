/*
 * Gives typed access to the popup_layout layout: inflate builds the view tree and hands it to
 * bind, which finds a View with id backgroundView and a ViewPager2 with id popup_pager beneath the
 * ConstraintLayout root. It returns a holder of those three views, or throws naming the first id
 * that is missing.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miretra.diary.R;

public final class PopupLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final ViewPager2 popupPager;

  public PopupLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView,
      @NonNull ViewPager2 popupPager) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.popupPager = popupPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the new root is returned even when parent is given;
    // addView below attaches it only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.popup_pager;
      ViewPager2 popupPager = ViewBindings.findChildViewById(rootView, id);
      if (popupPager == null) {
        break missingId;
      }

      return new PopupLayoutBinding((ConstraintLayout) rootView, backgroundView, popupPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
