/*
 * Binds the activity_main layout to typed fields for its two text views, the area row and the five
 * buttons. Either inflate overload builds the view tree and passes its root to bind, which finds
 * each view by id in the order the fields are declared and calls the private constructor only
 * after all are found. On the first id not found, bind stops and throws NullPointerException with
 * that id's resource name, so no binding with a missing view is returned. The root is cast to
 * ConstraintLayout, so the layout's top element has to be one or the cast fails.
 */
package com.beldarex.marea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beldarex.marea.R;

/**
 * Typed references to the views of activity_main. The map fragment is found through the fragment
 * manager, not here.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView area;

  @NonNull
  public final LinearLayout areaLayout;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonCalc;

  @NonNull
  public final Button buttonNew;

  @NonNull
  public final Button buttonRuler;

  @NonNull
  public final Button buttonUndo;

  @NonNull
  public final TextView perimeter;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView area,
      @NonNull LinearLayout areaLayout, @NonNull Button buttonAdd, @NonNull Button buttonCalc,
      @NonNull Button buttonNew, @NonNull Button buttonRuler, @NonNull Button buttonUndo,
      @NonNull TextView perimeter) {
    this.rootView = rootView;
    this.area = area;
    this.areaLayout = areaLayout;
    this.buttonAdd = buttonAdd;
    this.buttonCalc = buttonCalc;
    this.buttonNew = buttonNew;
    this.buttonRuler = buttonRuler;
    this.buttonUndo = buttonUndo;
    this.perimeter = perimeter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and honoured below by addView, so bind receives the
    // inflated root rather than parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id names the view being looked up, so a break reports the first one the layout lacks.
    missingId: {
      id = R.id.area;
      TextView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      id = R.id.areaLayout;
      LinearLayout areaLayout = ViewBindings.findChildViewById(rootView, id);
      if (areaLayout == null) {
        break missingId;
      }

      id = R.id.button_add;
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_calc;
      Button buttonCalc = ViewBindings.findChildViewById(rootView, id);
      if (buttonCalc == null) {
        break missingId;
      }

      id = R.id.button_new;
      Button buttonNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonNew == null) {
        break missingId;
      }

      id = R.id.button_ruler;
      Button buttonRuler = ViewBindings.findChildViewById(rootView, id);
      if (buttonRuler == null) {
        break missingId;
      }

      id = R.id.button_undo;
      Button buttonUndo = ViewBindings.findChildViewById(rootView, id);
      if (buttonUndo == null) {
        break missingId;
      }

      id = R.id.perimeter;
      TextView perimeter = ViewBindings.findChildViewById(rootView, id);
      if (perimeter == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast assumes the layout's root element
      // is a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, area, areaLayout, buttonAdd,
          buttonCalc, buttonNew, buttonRuler, buttonUndo, perimeter);
    }
    // getResourceName turns the id left from the failed lookup into its full name for the message,
    // e.g. a missing button_undo is reported in package:id/button_undo form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
