/*
 * Gives typed access to the views of the item_diary layout: a CardView root and twenty-seven child
 * views found by id. Callers either let inflate build the layout and then bind it, or call bind
 * directly on a view that already holds that layout. bind looks up every child in a fixed order
 * and hands them all to the constructor, which only stores them, so instances carry no other
 * state. A single missing child stops the lookups and throws, so any binding that is returned has
 * every field set to a found view.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.miretra.diary.R;

/**
 * All fields are public and final and are set once by the constructor, so one binding always
 * refers to the views of one inflated layout.
 */
public final class ItemDiaryBinding implements ViewBinding {
  /**
   * The layout's outermost view, and the value getRoot returns. bind casts whatever root it is
   * given to CardView, so the layout's top element must be a CardView.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Although named cardView, this field is a ConstraintLayout, because bind looks up the id under
   * that type.
   */
  @NonNull
  public final ConstraintLayout cardView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView eighthImageView;

  @NonNull
  public final ImageView favoriteDiaryButton;

  @NonNull
  public final ImageView fifthImageView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView fourthImageView;

  /**
   * Looked up as a ViewPager2, so the layout must declare that exact widget type under this id.
   */
  @NonNull
  public final ViewPager2 imageViewPager;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final ImageView ninthImageView;

  @NonNull
  public final TextView noIconTextView;

  @NonNull
  public final ImageView optionButton;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView seventhImageView;

  @NonNull
  public final ImageView sixthImageView;

  @NonNull
  public final ImageView tenthImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ImageView uploadImageView;

  @NonNull
  public final CardView uploadImageViewCardView;

  @NonNull
  public final CardView uploadLayout;

  @NonNull
  public final TextView uploadTextView;

  @NonNull
  public final CardView viewPagerCardView;

  public ItemDiaryBinding(@NonNull CardView rootView, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout cardView, @NonNull ImageView closeButton,
      @NonNull TextView dateTextView, @NonNull ImageView eighthImageView,
      @NonNull ImageView favoriteDiaryButton, @NonNull ImageView fifthImageView,
      @NonNull ImageView firstImageView, @NonNull ImageView fourthImageView,
      @NonNull ViewPager2 imageViewPager, @NonNull LinearLayout indicatorLayout,
      @NonNull TextView messageTextView, @NonNull ImageView ninthImageView,
      @NonNull TextView noIconTextView, @NonNull ImageView optionButton,
      @NonNull ImageView secondImageView, @NonNull ImageView seventhImageView,
      @NonNull ImageView sixthImageView, @NonNull ImageView tenthImageView,
      @NonNull ImageView thirdImageView, @NonNull TextView titleTextView,
      @NonNull ConstraintLayout topLayout, @NonNull ImageView uploadImageView,
      @NonNull CardView uploadImageViewCardView, @NonNull CardView uploadLayout,
      @NonNull TextView uploadTextView, @NonNull CardView viewPagerCardView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.dateTextView = dateTextView;
    this.eighthImageView = eighthImageView;
    this.favoriteDiaryButton = favoriteDiaryButton;
    this.fifthImageView = fifthImageView;
    this.firstImageView = firstImageView;
    this.fourthImageView = fourthImageView;
    this.imageViewPager = imageViewPager;
    this.indicatorLayout = indicatorLayout;
    this.messageTextView = messageTextView;
    this.ninthImageView = ninthImageView;
    this.noIconTextView = noIconTextView;
    this.optionButton = optionButton;
    this.secondImageView = secondImageView;
    this.seventhImageView = seventhImageView;
    this.sixthImageView = sixthImageView;
    this.tenthImageView = tenthImageView;
    this.thirdImageView = thirdImageView;
    this.titleTextView = titleTextView;
    this.topLayout = topLayout;
    this.uploadImageView = uploadImageView;
    this.uploadImageViewCardView = uploadImageViewCardView;
    this.uploadLayout = uploadLayout;
    this.uploadTextView = uploadTextView;
    this.viewPagerCardView = viewPagerCardView;
  }

  /**
   * Implements ViewBinding by returning the stored CardView. The return type is narrowed from
   * View, so callers get the card without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ItemDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build fitting layout params for the
    // root. Attaching happens next, and only when attachToParent is true, which then requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout missing a required id fails here with the same
    // exception.
    return bind(root);
  }

  /**
   * Looks up every required child under rootView and returns a binding holding them. The first
   * child that cannot be found ends the search with a NullPointerException naming that id.
   */
  @NonNull
  public static ItemDiaryBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one is reported by name below.
    int id;
    // A failed lookup leaves this labelled block with break, which skips the return and falls
    // through to the throw below. The block cannot finish normally because it ends in a return.
    missingId: {
      // Lookups run in alphabetical order of id name. If several views are missing, the error
      // names the earliest one: with both closeButton and titleTextView absent, the message
      // reports closeButton.
      id = R.id.bottomLayout;
      // The generic result is cast to ConstraintLayout at this assignment. A view that has this id
      // but a different type therefore throws ClassCastException here rather than producing null.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cardView;
      ConstraintLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.eighthImageView;
      ImageView eighthImageView = ViewBindings.findChildViewById(rootView, id);
      if (eighthImageView == null) {
        break missingId;
      }

      id = R.id.favoriteDiaryButton;
      ImageView favoriteDiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteDiaryButton == null) {
        break missingId;
      }

      id = R.id.fifthImageView;
      ImageView fifthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fifthImageView == null) {
        break missingId;
      }

      id = R.id.firstImageView;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.fourthImageView;
      ImageView fourthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fourthImageView == null) {
        break missingId;
      }

      // Same pattern as the other lookups, but the view must be a ViewPager2, since the cast is to
      // that type.
      id = R.id.imageViewPager;
      ViewPager2 imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.ninthImageView;
      ImageView ninthImageView = ViewBindings.findChildViewById(rootView, id);
      if (ninthImageView == null) {
        break missingId;
      }

      id = R.id.noIconTextView;
      TextView noIconTextView = ViewBindings.findChildViewById(rootView, id);
      if (noIconTextView == null) {
        break missingId;
      }

      id = R.id.optionButton;
      ImageView optionButton = ViewBindings.findChildViewById(rootView, id);
      if (optionButton == null) {
        break missingId;
      }

      id = R.id.secondImageView;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.seventhImageView;
      ImageView seventhImageView = ViewBindings.findChildViewById(rootView, id);
      if (seventhImageView == null) {
        break missingId;
      }

      id = R.id.sixthImageView;
      ImageView sixthImageView = ViewBindings.findChildViewById(rootView, id);
      if (sixthImageView == null) {
        break missingId;
      }

      id = R.id.tenthImageView;
      ImageView tenthImageView = ViewBindings.findChildViewById(rootView, id);
      if (tenthImageView == null) {
        break missingId;
      }

      id = R.id.thirdImageView;
      ImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.uploadImageView;
      ImageView uploadImageView = ViewBindings.findChildViewById(rootView, id);
      if (uploadImageView == null) {
        break missingId;
      }

      // uploadImageViewCardView and uploadLayout are both looked up as CardView, so swapping
      // either for another container type in the layout breaks this cast.
      id = R.id.uploadImageViewCardView;
      CardView uploadImageViewCardView = ViewBindings.findChildViewById(rootView, id);
      if (uploadImageViewCardView == null) {
        break missingId;
      }

      id = R.id.uploadLayout;
      CardView uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.uploadTextView;
      TextView uploadTextView = ViewBindings.findChildViewById(rootView, id);
      if (uploadTextView == null) {
        break missingId;
      }

      id = R.id.viewPagerCardView;
      CardView viewPagerCardView = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCardView == null) {
        break missingId;
      }

      // The root is cast only after all twenty-seven lookups succeed. A root that is not a
      // CardView fails with ClassCastException at this point, even when every child exists.
      return new ItemDiaryBinding((CardView) rootView, bottomLayout, cardView, closeButton,
          dateTextView, eighthImageView, favoriteDiaryButton, fifthImageView, firstImageView,
          fourthImageView, imageViewPager, indicatorLayout, messageTextView, ninthImageView,
          noIconTextView, optionButton, secondImageView, seventhImageView, sixthImageView,
          tenthImageView, thirdImageView, titleTextView, topLayout, uploadImageView,
          uploadImageViewCardView, uploadLayout, uploadTextView, viewPagerCardView);
    }
    // Reached only through a break, when id still holds the lookup that failed. getResourceName
    // turns that number into its full package:type/entry name, so the message shows a readable id
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time, instead of later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
