/*
 * Binds the required child views of the edit_profile_fragment layout to typed final fields, so
 * callers reach them without repeated ID lookups. Callers either inflate the layout with one of
 * the inflate overloads, which both end in bind, or call bind directly on a view that is already
 * inflated. bind resolves all fifteen child IDs under the root and stops at the first one it
 * cannot find, throwing with that ID's resource name. Otherwise it hands every view to the
 * constructor in one call. The field references are final after construction, and getRoot returns
 * the same root view that bind received.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;

/**
 * Instances come from bind, either directly or through inflate. The public constructor also allows
 * building one from views found some other way.
 */
public final class EditProfileFragmentBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts the view it receives to ConstraintLayout, so the
   * layout root must be of that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView charImage;

  @NonNull
  public final TextView displayNameTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final Button favoriteDiaryButton;

  @NonNull
  public final TextView favoriteDiaryCountTextView;

  @NonNull
  public final ConstraintLayout favoriteLayout;

  @NonNull
  public final ConstraintLayout loginInfoLayout;

  /**
   * This view is typed and looked up as a TextView, not a Button, so any TextView subclass with
   * this ID satisfies bind.
   */
  @NonNull
  public final TextView profileButton;

  @NonNull
  public final ConstraintLayout profileLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView settingButton;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final Button totalDiaryButton;

  @NonNull
  public final TextView totalDiaryCountTextView;

  @NonNull
  public final ConstraintLayout totalLayout;

  /**
   * Arguments follow the field order after rootView. Six are TextViews and five are non-root
   * ConstraintLayouts, so swapping two arguments of the same type still compiles but puts the
   * wrong view into a field.
   */
  public EditProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView charImage, @NonNull TextView displayNameTextView,
      @NonNull TextView emailTextView, @NonNull Button favoriteDiaryButton,
      @NonNull TextView favoriteDiaryCountTextView, @NonNull ConstraintLayout favoriteLayout,
      @NonNull ConstraintLayout loginInfoLayout, @NonNull TextView profileButton,
      @NonNull ConstraintLayout profileLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView settingButton, @NonNull ConstraintLayout summaryLayout,
      @NonNull Button totalDiaryButton, @NonNull TextView totalDiaryCountTextView,
      @NonNull ConstraintLayout totalLayout) {
    this.rootView = rootView;
    this.charImage = charImage;
    this.displayNameTextView = displayNameTextView;
    this.emailTextView = emailTextView;
    this.favoriteDiaryButton = favoriteDiaryButton;
    this.favoriteDiaryCountTextView = favoriteDiaryCountTextView;
    this.favoriteLayout = favoriteLayout;
    this.loginInfoLayout = loginInfoLayout;
    this.profileButton = profileButton;
    this.profileLayout = profileLayout;
    this.recyclerView = recyclerView;
    this.settingButton = settingButton;
    this.summaryLayout = summaryLayout;
    this.totalDiaryButton = totalDiaryButton;
    this.totalDiaryCountTextView = totalDiaryCountTextView;
    this.totalLayout = totalLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater does not turn the root's XML layout attributes into layout
   * params; they are applied only when the view is later added to a container.
   */
  @NonNull
  public static EditProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, and the view is added by hand afterwards. The parent is
   * still passed so the root gets layout params generated from it. Because parent.addView
   * dereferences parent, attachToParent true needs a non-null parent.
   */
  @NonNull
  public static EditProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so the exception names the first missing ID in that order. For
   * example, with both emailTextView and recyclerView absent, the message names emailTextView, and
   * recyclerView is never searched.
   */
  @NonNull
  public static EditProfileFragmentBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.charImage;
      AppCompatImageView charImage = ViewBindings.findChildViewById(rootView, id);
      if (charImage == null) {
        break missingId;
      }

      id = R.id.displayNameTextView;
      TextView displayNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (displayNameTextView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.favoriteDiaryButton;
      Button favoriteDiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteDiaryButton == null) {
        break missingId;
      }

      id = R.id.favoriteDiaryCountTextView;
      TextView favoriteDiaryCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteDiaryCountTextView == null) {
        break missingId;
      }

      id = R.id.favoriteLayout;
      ConstraintLayout favoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLayout == null) {
        break missingId;
      }

      id = R.id.loginInfoLayout;
      ConstraintLayout loginInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginInfoLayout == null) {
        break missingId;
      }

      id = R.id.profileButton;
      TextView profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.settingButton;
      TextView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.summaryLayout;
      ConstraintLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = R.id.totalDiaryButton;
      Button totalDiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (totalDiaryButton == null) {
        break missingId;
      }

      id = R.id.totalDiaryCountTextView;
      TextView totalDiaryCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDiaryCountTextView == null) {
        break missingId;
      }

      id = R.id.totalLayout;
      ConstraintLayout totalLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLayout == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return a view. If the root is not a
      // ConstraintLayout, the cast throws ClassCastException here, after the children were found.
      return new EditProfileFragmentBinding((ConstraintLayout) rootView, charImage,
          displayNameTextView, emailTextView, favoriteDiaryButton, favoriteDiaryCountTextView,
          favoriteLayout, loginInfoLayout, profileButton, profileLayout, recyclerView,
          settingButton, summaryLayout, totalDiaryButton, totalDiaryCountTextView, totalLayout);
    }
    // id still holds the value assigned just before the failed lookup. getResourceName turns it
    // into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
