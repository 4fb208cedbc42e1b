/*
 * Gives the profile screen typed, non-null references to the thirteen child views of the
 * profile_fragment layout plus its ConstraintLayout root. Both inflate methods inflate that layout
 * and pass the result to bind, the only place a binding is constructed. bind looks each view up by
 * ID and throws a NullPointerException naming the first one it cannot find. Because the fields are
 * final and set once in the private constructor, any binding that bind returns holds all thirteen
 * views, and callers show getRoot in their fragment or dialog.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Views of R.layout.profile_fragment: the profile tab's header, counts, card list and progress.
 */
public final class ProfileFragmentBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView charImage;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final TextView displayNameTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView favoriteDiaryCountTextView;

  @NonNull
  public final LinearLayout favoriteLayout;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout loginInfoLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView settingButton;

  @NonNull
  public final TextView totalDiaryCountTextView;

  @NonNull
  public final LinearLayout totalLayout;

  @NonNull
  public final LinearLayout tryLoginInfoLayout;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it only
   * stores the references it is given.
   */
  private ProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView charImage,
      @NonNull ProgressBar contentProgressBar,
      @NonNull TextView displayNameTextView,
      @NonNull TextView emailTextView,
      @NonNull TextView favoriteDiaryCountTextView,
      @NonNull LinearLayout favoriteLayout,
      @NonNull Button loginButton,
      @NonNull LinearLayout loginInfoLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull ImageView settingButton,
      @NonNull TextView totalDiaryCountTextView,
      @NonNull LinearLayout totalLayout,
      @NonNull LinearLayout tryLoginInfoLayout) {
    this.rootView = rootView;
    this.charImage = charImage;
    this.contentProgressBar = contentProgressBar;
    this.displayNameTextView = displayNameTextView;
    this.emailTextView = emailTextView;
    this.favoriteDiaryCountTextView = favoriteDiaryCountTextView;
    this.favoriteLayout = favoriteLayout;
    this.loginButton = loginButton;
    this.loginInfoLayout = loginInfoLayout;
    this.recyclerView = recyclerView;
    this.settingButton = settingButton;
    this.totalDiaryCountTextView = totalDiaryCountTextView;
    this.totalLayout = totalLayout;
    this.tryLoginInfoLayout = tryLoginInfoLayout;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, the type bind cast the root to, so
   * callers need no cast of their own.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only so the root gets layout params suited to it, then adds the root itself when
   * attachToParent is true. In that case parent must not be null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater would otherwise return the
    // parent instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so leaving the labeled block on a null result keeps the
    // missing view's id for the message. For example, if charImage is found but contentProgressBar
    // is not, the error names contentProgressBar and none of the later views are searched.
    int id;
    missingId: {
      id = R.id.charImage;
      ImageView charImage = ViewBindings.findChildViewById(rootView, id);
      if (charImage == null) {
        break missingId;
      }

      id = R.id.contentProgressBar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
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

      id = R.id.favoriteDiaryCountTextView;
      TextView favoriteDiaryCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteDiaryCountTextView == null) {
        break missingId;
      }

      id = R.id.favoriteLayout;
      LinearLayout favoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLayout == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginInfoLayout;
      LinearLayout loginInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginInfoLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.settingButton;
      ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.totalDiaryCountTextView;
      TextView totalDiaryCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDiaryCountTextView == null) {
        break missingId;
      }

      id = R.id.totalLayout;
      LinearLayout totalLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLayout == null) {
        break missingId;
      }

      id = R.id.tryLoginInfoLayout;
      LinearLayout tryLoginInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (tryLoginInfoLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ProfileFragmentBinding((ConstraintLayout) rootView, charImage, contentProgressBar, displayNameTextView, emailTextView, favoriteDiaryCountTextView, favoriteLayout, loginButton, loginInfoLayout, recyclerView, settingButton, totalDiaryCountTextView, totalLayout, tryLoginInfoLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
