/*
 * Wraps the root of the wrap_account_setting_fragment layout and binds no child views, so callers
 * get only getRoot, typed as LinearLayout. inflate passes the inflated tree to bind, which checks
 * the root for null and casts it before calling the private constructor.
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
 * Root of R.layout.wrap_account_setting_fragment: the app bar and the SettingFragment below it.
 */
public final class WrapAccountSettingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WrapAccountSettingFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WrapAccountSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WrapAccountSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params; the root is added by hand only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.wrap_account_setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WrapAccountSettingFragmentBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check turns a null argument into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new WrapAccountSettingFragmentBinding((LinearLayout) rootView);
  }
}
