/*
 * Gives typed access to the pin_lock_activity layout. inflate builds the view tree and passes it
 * to bind, which looks up twenty-five views beneath the root one at a time and takes the root
 * itself for llLockActivity. The first lookup that returns null ends the search and bind throws
 * naming that id; only when every lookup succeeds does it build the holder, whose fields are final
 * and are set once in the constructor. rootView and llLockActivity always refer to the same
 * ConstraintLayout.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miretra.diary.R;

public final class PinLockActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as llLockActivity because bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up first in bind, so its id is the one reported when several views are missing,
   * including when the layout lacks all of them.
   */
  @NonNull
  public final ConstraintLayout both;

  /**
   * Bound as TextView; the lookup in bind casts on assignment, so the layout element must be a
   * TextView or a subclass of it, or bind fails with ClassCastException.
   */
  @NonNull
  public final TextView circleCancelTextView;

  @NonNull
  public final TextView circleDelete;

  /**
   * circleNumber0 through circleNumber9 are ten separate fields bound from ten ids, looked up in
   * ascending order from 0 to 9.
   */
  @NonNull
  public final TextView circleNumber0;

  @NonNull
  public final TextView circleNumber1;

  @NonNull
  public final TextView circleNumber2;

  @NonNull
  public final TextView circleNumber3;

  @NonNull
  public final TextView circleNumber4;

  @NonNull
  public final TextView circleNumber5;

  @NonNull
  public final TextView circleNumber6;

  @NonNull
  public final TextView circleNumber7;

  @NonNull
  public final TextView circleNumber8;

  @NonNull
  public final TextView circleNumber9;

  @NonNull
  public final ConstraintLayout fingerLayout;

  @NonNull
  public final ImageView fingerPrintImageView;

  @NonNull
  public final TextView fingerPrintMessageTextView;

  @NonNull
  public final ConstraintLayout gridLayout;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout llLockActivity;

  /**
   * The only LinearLayout in this binding; its id in the layout is ll_pin, with an underscore,
   * unlike most ids here.
   */
  @NonNull
  public final LinearLayout llPin;

  @NonNull
  public final TextView mainMessageTextView;

  @NonNull
  public final TextView mainTitleTextView;

  /**
   * passwordNumber1 to passwordNumber4 are ImageViews, unlike the TextView circleNumber fields,
   * and are checked after mainTitleTextView in bind.
   */
  @NonNull
  public final ImageView passwordNumber1;

  @NonNull
  public final ImageView passwordNumber2;

  @NonNull
  public final ImageView passwordNumber3;

  @NonNull
  public final ImageView passwordNumber4;

  @NonNull
  public final ConstraintLayout topLayout;

  public PinLockActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout both, @NonNull TextView circleCancelTextView,
      @NonNull TextView circleDelete, @NonNull TextView circleNumber0,
      @NonNull TextView circleNumber1, @NonNull TextView circleNumber2,
      @NonNull TextView circleNumber3, @NonNull TextView circleNumber4,
      @NonNull TextView circleNumber5, @NonNull TextView circleNumber6,
      @NonNull TextView circleNumber7, @NonNull TextView circleNumber8,
      @NonNull TextView circleNumber9, @NonNull ConstraintLayout fingerLayout,
      @NonNull ImageView fingerPrintImageView, @NonNull TextView fingerPrintMessageTextView,
      @NonNull ConstraintLayout gridLayout, @NonNull ConstraintLayout llLockActivity,
      @NonNull LinearLayout llPin, @NonNull TextView mainMessageTextView,
      @NonNull TextView mainTitleTextView, @NonNull ImageView passwordNumber1,
      @NonNull ImageView passwordNumber2, @NonNull ImageView passwordNumber3,
      @NonNull ImageView passwordNumber4, @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.both = both;
    this.circleCancelTextView = circleCancelTextView;
    this.circleDelete = circleDelete;
    this.circleNumber0 = circleNumber0;
    this.circleNumber1 = circleNumber1;
    this.circleNumber2 = circleNumber2;
    this.circleNumber3 = circleNumber3;
    this.circleNumber4 = circleNumber4;
    this.circleNumber5 = circleNumber5;
    this.circleNumber6 = circleNumber6;
    this.circleNumber7 = circleNumber7;
    this.circleNumber8 = circleNumber8;
    this.circleNumber9 = circleNumber9;
    this.fingerLayout = fingerLayout;
    this.fingerPrintImageView = fingerPrintImageView;
    this.fingerPrintMessageTextView = fingerPrintMessageTextView;
    this.gridLayout = gridLayout;
    this.llLockActivity = llLockActivity;
    this.llPin = llPin;
    this.mainMessageTextView = mainMessageTextView;
    this.mainTitleTextView = mainTitleTextView;
    this.passwordNumber1 = passwordNumber1;
    this.passwordNumber2 = passwordNumber2;
    this.passwordNumber3 = passwordNumber3;
    this.passwordNumber4 = passwordNumber4;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as llLockActivity, the view that inflate produced or bind received.
    return rootView;
  }

  @NonNull
  public static PinLockActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinLockActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the inflater returns the new root
    // rather than parent and bind always receives the layout's own top view.
    View root = inflater.inflate(R.layout.pin_lock_activity, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinLockActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup inside this labelled block sets id before searching, and a null result breaks
    // out with that id intact; the normal exit is the return at the end, so leaving the block by
    // falling through means a view was missing.
    missingId: {
      id = R.id.both;
      ConstraintLayout both = ViewBindings.findChildViewById(rootView, id);
      if (both == null) {
        break missingId;
      }

      id = R.id.circleCancelTextView;
      TextView circleCancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (circleCancelTextView == null) {
        break missingId;
      }

      id = R.id.circleDelete;
      TextView circleDelete = ViewBindings.findChildViewById(rootView, id);
      if (circleDelete == null) {
        break missingId;
      }

      id = R.id.circleNumber0;
      TextView circleNumber0 = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber0 == null) {
        break missingId;
      }

      id = R.id.circleNumber1;
      TextView circleNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber1 == null) {
        break missingId;
      }

      id = R.id.circleNumber2;
      TextView circleNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber2 == null) {
        break missingId;
      }

      id = R.id.circleNumber3;
      TextView circleNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber3 == null) {
        break missingId;
      }

      id = R.id.circleNumber4;
      TextView circleNumber4 = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber4 == null) {
        break missingId;
      }

      id = R.id.circleNumber5;
      TextView circleNumber5 = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber5 == null) {
        break missingId;
      }

      id = R.id.circleNumber6;
      TextView circleNumber6 = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber6 == null) {
        break missingId;
      }

      id = R.id.circleNumber7;
      TextView circleNumber7 = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber7 == null) {
        break missingId;
      }

      id = R.id.circleNumber8;
      TextView circleNumber8 = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber8 == null) {
        break missingId;
      }

      id = R.id.circleNumber9;
      TextView circleNumber9 = ViewBindings.findChildViewById(rootView, id);
      if (circleNumber9 == null) {
        break missingId;
      }

      id = R.id.fingerLayout;
      ConstraintLayout fingerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fingerLayout == null) {
        break missingId;
      }

      id = R.id.fingerPrintImageView;
      ImageView fingerPrintImageView = ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintImageView == null) {
        break missingId;
      }

      id = R.id.fingerPrintMessageTextView;
      TextView fingerPrintMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintMessageTextView == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      ConstraintLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      // The root is cast here, in the middle of the lookups, and the cast does not change id; a
      // root of another type throws ClassCastException here rather than the missing-view
      // exception.
      ConstraintLayout llLockActivity = (ConstraintLayout) rootView;

      id = R.id.ll_pin;
      LinearLayout llPin = ViewBindings.findChildViewById(rootView, id);
      if (llPin == null) {
        break missingId;
      }

      id = R.id.mainMessageTextView;
      TextView mainMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainMessageTextView == null) {
        break missingId;
      }

      id = R.id.mainTitleTextView;
      TextView mainTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleTextView == null) {
        break missingId;
      }

      // Four ImageViews are checked next, in order 1 to 4; a layout with only three of them fails
      // at passwordNumber4.
      id = R.id.passwordNumber1;
      ImageView passwordNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (passwordNumber1 == null) {
        break missingId;
      }

      id = R.id.passwordNumber2;
      ImageView passwordNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (passwordNumber2 == null) {
        break missingId;
      }

      id = R.id.passwordNumber3;
      ImageView passwordNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (passwordNumber3 == null) {
        break missingId;
      }

      id = R.id.passwordNumber4;
      ImageView passwordNumber4 = ViewBindings.findChildViewById(rootView, id);
      if (passwordNumber4 == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded; the root is cast again for rootView,
      // the same object already cast into llLockActivity.
      return new PinLockActivityBinding((ConstraintLayout) rootView, both, circleCancelTextView,
          circleDelete, circleNumber0, circleNumber1, circleNumber2, circleNumber3, circleNumber4,
          circleNumber5, circleNumber6, circleNumber7, circleNumber8, circleNumber9, fingerLayout,
          fingerPrintImageView, fingerPrintMessageTextView, gridLayout, llLockActivity, llPin,
          mainMessageTextView, mainTitleTextView, passwordNumber1, passwordNumber2, passwordNumber3,
          passwordNumber4, topLayout);
    }
    // For example, without topLayout the message reads "Missing required view with ID:
    // com.miretra.diary:id/topLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
