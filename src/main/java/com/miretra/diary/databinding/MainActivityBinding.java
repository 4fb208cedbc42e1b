/*
 * Inflates or wraps the main_activity layout and exposes its views as fields: inflate builds the
 * view tree, then bind checks that the child with id rootView exists and packs it with the
 * top-level view into a holder whose fields never change. The top-level view is stored twice, as
 * root and container, while the field named rootView holds a child, not the root.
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

import com.miretra.diary.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout rootView;

  public MainActivityBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout rootView) {
    this.root = root;
    this.container = container;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without attaching;
    // attaching happens separately below, and a true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View view) {
    ConstraintLayout container = (ConstraintLayout) view;

    int id = R.id.rootView;
    ConstraintLayout rootView = ViewBindings.findChildViewById(view, id);
    if (rootView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MainActivityBinding(container, container, rootView);
  }
}
