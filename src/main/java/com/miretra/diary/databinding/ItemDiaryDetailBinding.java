/*
 * Gives typed access to the views of the item_diary_detail layout: a CardView root and twenty-two
 * child views found by id. Compared with the item_diary binding, it has no close button, indicator
 * layout or upload views, and it adds a scrollViewLayout container. Views reach the class either
 * through inflate, which builds the layout and then binds it, or through a direct bind on an
 * existing root. bind resolves each child in turn, stops and throws at the first one that is
 * absent, and otherwise passes them all to a constructor that only stores them.
 */
package com.miretra.diary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Its fields are final and public and are set only in the constructor, so a binding is tied to the
 * one view tree it was built from.
 */
public final class ItemDiaryDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied root to this type, so the detail layout's top
   * element has to be a CardView.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Named cardView but typed ConstraintLayout, and bind looks it up under that type.
   */
  @NonNull
  public final ConstraintLayout cardView;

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

  @NonNull
  public final ViewPager2 imageViewPager;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final ImageView ninthImageView;

  @NonNull
  public final TextView noIconTextView;

  @NonNull
  public final ImageView optionButton;

  /**
   * Present here but not in the item_diary binding. It is looked up as a ConstraintLayout, so the
   * detail layout must give this id to a view of that type.
   */
  @NonNull
  public final ConstraintLayout scrollViewLayout;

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
  public final CardView viewPagerCardView;

  /**
   * Stores the twenty-three arguments without any check. The non-null and correct-type guarantees
   * come only from bind, so code calling this directly must supply matching views.
   */
  public ItemDiaryDetailBinding(@NonNull CardView rootView, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout cardView, @NonNull TextView dateTextView,
      @NonNull ImageView eighthImageView, @NonNull ImageView favoriteDiaryButton,
      @NonNull ImageView fifthImageView, @NonNull ImageView firstImageView,
      @NonNull ImageView fourthImageView, @NonNull ViewPager2 imageViewPager,
      @NonNull TextView messageTextView, @NonNull ImageView ninthImageView,
      @NonNull TextView noIconTextView, @NonNull ImageView optionButton,
      @NonNull ConstraintLayout scrollViewLayout, @NonNull ImageView secondImageView,
      @NonNull ImageView seventhImageView, @NonNull ImageView sixthImageView,
      @NonNull ImageView tenthImageView, @NonNull ImageView thirdImageView,
      @NonNull TextView titleTextView, @NonNull ConstraintLayout topLayout,
      @NonNull CardView viewPagerCardView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cardView = cardView;
    this.dateTextView = dateTextView;
    this.eighthImageView = eighthImageView;
    this.favoriteDiaryButton = favoriteDiaryButton;
    this.fifthImageView = fifthImageView;
    this.firstImageView = firstImageView;
    this.fourthImageView = fourthImageView;
    this.imageViewPager = imageViewPager;
    this.messageTextView = messageTextView;
    this.ninthImageView = ninthImageView;
    this.noIconTextView = noIconTextView;
    this.optionButton = optionButton;
    this.scrollViewLayout = scrollViewLayout;
    this.secondImageView = secondImageView;
    this.seventhImageView = seventhImageView;
    this.sixthImageView = sixthImageView;
    this.tenthImageView = tenthImageView;
    this.thirdImageView = thirdImageView;
    this.titleTextView = titleTextView;
    this.topLayout = topLayout;
    this.viewPagerCardView = viewPagerCardView;
  }

  /**
   * Satisfies ViewBinding with the stored root, typed as CardView, so no cast is needed by
   * callers.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no container layout params and is left unattached.
   */
  @NonNull
  public static ItemDiaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiaryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent shape the root's layout params without adding
    // it. addView then attaches it only on request, which is why a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_diary_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads go through bind, so a missing id is reported the same way however the
    // binding was created.
    return bind(root);
  }

  /**
   * Resolves all twenty-two required children of rootView and wraps them in a new binding. It
   * throws a NullPointerException naming the first id it cannot find.
   */
  @NonNull
  public static ItemDiaryDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one is reported by name below.
    int id;
    // Any break leaves this block and jumps to the throw after it. The only normal way out of the
    // block is the return at its end.
    missingId: {
      // Ids are checked in alphabetical order of name, so the reported id is the alphabetically
      // first missing one. If optionButton and topLayout were both absent, optionButton would be
      // named.
      id = R.id.bottomLayout;
      // The assignment casts the generic lookup result to ConstraintLayout. A view with this id
      // but another type raises ClassCastException instead of reaching the null check.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cardView;
      ConstraintLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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

      id = R.id.imageViewPager;
      ViewPager2 imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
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

      // scrollViewLayout sorts between optionButton and secondImageView, which keeps the
      // alphabetical lookup order intact.
      id = R.id.scrollViewLayout;
      ConstraintLayout scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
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

      id = R.id.viewPagerCardView;
      CardView viewPagerCardView = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCardView == null) {
        break missingId;
      }

      // The cast of rootView comes last, so a non-CardView root is detected only after every child
      // lookup has passed.
      return new ItemDiaryDetailBinding((CardView) rootView, bottomLayout, cardView, dateTextView,
          eighthImageView, favoriteDiaryButton, fifthImageView, firstImageView, fourthImageView,
          imageViewPager, messageTextView, ninthImageView, noIconTextView, optionButton,
          scrollViewLayout, secondImageView, seventhImageView, sixthImageView, tenthImageView,
          thirdImageView, titleTextView, topLayout, viewPagerCardView);
    }
    // id names the lookup that triggered the break. getResourceName expands it to a
    // package:type/entry string for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Makes a mismatched detail layout fail as soon as it is bound, rather than when a field is
    // later dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
