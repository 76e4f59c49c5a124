/*
 * Binds the activity_land_list layout to typed fields. Each inflate overload builds the view tree
 * from the layout and hands its root to bind, which looks up the list and the progress bar by id
 * and only then wraps them with the root. bind checks the ids in field order and throws
 * NullPointerException naming the first one the layout lacks, so a binding is returned only when
 * every view was found. The root is cast to ConstraintLayout, so the layout's top element must be
 * one.
 */
package com.beldarex.marea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beldarex.marea.R;

/**
 * Typed references to the list and the progress indicator of activity_land_list.
 */
public final class ActivityLandListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView landsList;

  @NonNull
  public final ProgressBar progressView;

  private ActivityLandListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView landsList, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.landsList = landsList;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so parent still supplies the
    // layout params while bind always runs on the inflated root.
    View root = inflater.inflate(R.layout.activity_land_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lands_list;
      RecyclerView landsList = ViewBindings.findChildViewById(rootView, id);
      if (landsList == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new ActivityLandListBinding((ConstraintLayout) rootView, landsList, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
