/*
 * Binds five views of the bottom navigation screen layout under a ConstraintLayout root: a
 * ViewPager2, a BottomNavigationView, an ImageView button, a help TextView and a FrameLayout. Both
 * inflate overloads inflate R.layout.bottom_nav_fragment without attaching it, add it to parent
 * only when asked, and then call bind. bind resolves the views in a fixed order and throws on the
 * first one that is absent. The resulting instance keeps final non-null references plus the root
 * returned by getRoot.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.miretra.diary.R;

/**
 * Views of R.layout.bottom_nav_fragment: the page container with the two tabs, the bottom menu and the write button.
 */
public final class BottomNavFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView floatingButton;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final TextView recordButtonHelpToast;

  @NonNull
  public final ViewPager2 viewPager;

  private BottomNavFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView floatingButton, @NonNull FrameLayout mainLayout, @NonNull BottomNavigationView navView, @NonNull TextView recordButtonHelpToast, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.floatingButton = floatingButton;
    this.mainLayout = mainLayout;
    this.navView = navView;
    this.recordButtonHelpToast = recordButtonHelpToast;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_nav_fragment, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent is dereferenced only in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order floatingButton, mainLayout, nav_view, recordButtonHelpToast,
    // viewPager. If nav_view is absent, for example, id still equals R.id.nav_view at the break,
    // and recordButtonHelpToast and viewPager are never looked up.
    missingId: {
      id = R.id.floatingButton;
      ImageView floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The field is named navView but the layout id is nav_view, so renaming one does not rename
      // the other.
      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.recordButtonHelpToast;
      TextView recordButtonHelpToast = ViewBindings.findChildViewById(rootView, id);
      if (recordButtonHelpToast == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new BottomNavFragmentBinding((ConstraintLayout) rootView, floatingButton, mainLayout, navView, recordButtonHelpToast, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
