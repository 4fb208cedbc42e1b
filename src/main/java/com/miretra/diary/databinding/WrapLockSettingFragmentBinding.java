/*
 * Exposes just the root of the wrap_lock_setting_fragment layout as a LinearLayout, with no child
 * views bound. inflate sends the inflated tree to bind, which null-checks and casts the root
 * before handing it to the private constructor.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.miretra.diary.R;

/**
 * Root of R.layout.wrap_lock_setting_fragment: the app bar and the LockSettingFragment below it.
 */
public final class WrapLockSettingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WrapLockSettingFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapLockSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapLockSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only gives layout params here; when attachToParent is true, addView follows, and
    // parent must not be null.
    View root = inflater.inflate(R.layout.wrap_lock_setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapLockSettingFragmentBinding bind(@NonNull View rootView) {
    // @NonNull has no runtime effect, so a null rootView is rejected here with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Casting throws ClassCastException unless the root is a LinearLayout.
    return new WrapLockSettingFragmentBinding((LinearLayout) rootView);
  }
}
