/*
 * Wraps the inflated activity_premium layout and gives typed access to its ConstraintLayout root
 * and ten child views. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each child by ID in a fixed order and builds the binding only if every one is found.
 * The first ID with no matching view ends the search and is reported by resource name in a
 * NullPointerException. Callers therefore get either a fully populated binding or an exception.
 */
package com.beldarex.marea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beldarex.marea.R;
import com.beldarex.marea.ui.common.view.RoundedCornerImageView;

/**
 * Every public field is final and is set once by the private constructor, so all references come
 * from the same root that bind searched.
 */
public final class ActivityPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final RoundedCornerImageView logoView;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final ImageView premiumAverageLeft;

  @NonNull
  public final ImageView premiumAverageRight;

  @NonNull
  public final TextView premiumAverageValue;

  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final TextView titleView;

  private ActivityPremiumBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeBtn,
      @NonNull LinearLayout contentLayout, @NonNull TextView descriptionView,
      @NonNull RoundedCornerImageView logoView, @NonNull Button okBtn,
      @NonNull ImageView premiumAverageLeft, @NonNull ImageView premiumAverageRight,
      @NonNull TextView premiumAverageValue, @NonNull RecyclerView productsList,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.contentLayout = contentLayout;
    this.descriptionView = descriptionView;
    this.logoView = logoView;
    this.okBtn = okBtn;
    this.premiumAverageLeft = premiumAverageLeft;
    this.premiumAverageRight = premiumAverageRight;
    this.premiumAverageValue = premiumAverageValue;
    this.productsList = productsList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned binding is detached and the caller must add
    // getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false and attaches afterwards, because attaching during
    // inflation would return the parent instead of the layout root that bind needs. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, it still holds the ID of
    // the view that was not found.
    int id;
    // Each lookup breaks out of this block on null, so the return below is reached only when all
    // ten checks pass.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.logoView;
      RoundedCornerImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.premium_average_left;
      ImageView premiumAverageLeft = ViewBindings.findChildViewById(rootView, id);
      if (premiumAverageLeft == null) {
        break missingId;
      }

      id = R.id.premium_average_right;
      ImageView premiumAverageRight = ViewBindings.findChildViewById(rootView, id);
      if (premiumAverageRight == null) {
        break missingId;
      }

      id = R.id.premium_average_value;
      TextView premiumAverageValue = ViewBindings.findChildViewById(rootView, id);
      if (premiumAverageValue == null) {
        break missingId;
      }

      id = R.id.productsList;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityPremiumBinding((ConstraintLayout) rootView, closeBtn, contentLayout,
          descriptionView, logoView, okBtn, premiumAverageLeft, premiumAverageRight,
          premiumAverageValue, productsList, titleView);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the entry, such as okBtn, rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
