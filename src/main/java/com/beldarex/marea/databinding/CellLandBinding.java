/*
 * Binds the cell_land layout, exposing its ConstraintLayout root and three children: two TextViews
 * and an ImageView. Both inflate overloads inflate the layout detached and pass it to bind. bind
 * finds the children by ID in order and either returns a complete binding or throws a
 * NullPointerException naming the first missing ID.
 */
package com.beldarex.marea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beldarex.marea.R;

public final class CellLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView landAreaView;

  @NonNull
  public final ImageView landImageView;

  @NonNull
  public final TextView landNameView;

  private CellLandBinding(@NonNull ConstraintLayout rootView, @NonNull TextView landAreaView,
      @NonNull ImageView landImageView, @NonNull TextView landNameView) {
    this.rootView = rootView;
    this.landAreaView = landAreaView;
    this.landImageView = landImageView;
    this.landNameView = landNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation makes the cell root, not the parent, the value passed to bind. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.cell_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellLandBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run area, then image, then name. If both the area and name views were missing, only
    // the area ID is reported, because the search stops at the first null.
    missingId: {
      id = R.id.land_area_view;
      TextView landAreaView = ViewBindings.findChildViewById(rootView, id);
      if (landAreaView == null) {
        break missingId;
      }

      id = R.id.land_image_view;
      ImageView landImageView = ViewBindings.findChildViewById(rootView, id);
      if (landImageView == null) {
        break missingId;
      }

      id = R.id.land_name_view;
      TextView landNameView = ViewBindings.findChildViewById(rootView, id);
      if (landNameView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws.
      return new CellLandBinding((ConstraintLayout) rootView, landAreaView, landImageView,
          landNameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
