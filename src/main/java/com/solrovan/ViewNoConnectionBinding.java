/*
 * Gives typed access to the view_no_connection layout: inflate builds the view tree, and bind
 * looks up the logo, two guidelines, icon and message by id, stopping at the first one missing.
 * The root ConstraintLayout is stored twice, as rootView for getRoot and as
 * noConnectionViewContainer, so both fields point to the same view.
 */
package com.solrovan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.R;
import com.eldafen.view.AspectRatioImageView;

public final class ViewNoConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AspectRatioImageView appLogo;

  @NonNull
  public final Guideline guidelineLogoLeft;

  @NonNull
  public final Guideline guidelineLogoRight;

  @NonNull
  public final ImageView noConnectionIcon;

  @NonNull
  public final TextView noConnectionMessage;

  /**
   * Same object as rootView; bind fills both from the one root view.
   */
  @NonNull
  public final ConstraintLayout noConnectionViewContainer;

  private ViewNoConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioImageView appLogo, @NonNull Guideline guidelineLogoLeft,
      @NonNull Guideline guidelineLogoRight, @NonNull ImageView noConnectionIcon,
      @NonNull TextView noConnectionMessage, @NonNull ConstraintLayout noConnectionViewContainer) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.guidelineLogoLeft = guidelineLogoLeft;
    this.guidelineLogoRight = guidelineLogoRight;
    this.noConnectionIcon = noConnectionIcon;
    this.noConnectionMessage = noConnectionMessage;
    this.noConnectionViewContainer = noConnectionViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself while still using parent for layout params;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_no_connection, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoConnectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each one sets id first; on a null result the break leaves id
    // naming that view, so if app_logo and both guidelines exist but no_connection_icon does not,
    // the exception names no_connection_icon.
    missingId: {
      id = R.id.app_logo;
      AspectRatioImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      // Guidelines are found like any other child view, so a layout without them fails here even
      // though they draw nothing.
      id = R.id.guideline_logo_left;
      Guideline guidelineLogoLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLogoLeft == null) {
        break missingId;
      }

      id = R.id.guideline_logo_right;
      Guideline guidelineLogoRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLogoRight == null) {
        break missingId;
      }

      id = R.id.no_connection_icon;
      ImageView noConnectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionIcon == null) {
        break missingId;
      }

      id = R.id.no_connection_message;
      TextView noConnectionMessage = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionMessage == null) {
        break missingId;
      }

      // No lookup is needed for the container: it is the root view cast, which throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout noConnectionViewContainer = (ConstraintLayout) rootView;

      return new ViewNoConnectionBinding((ConstraintLayout) rootView, appLogo, guidelineLogoLeft,
          guidelineLogoRight, noConnectionIcon, noConnectionMessage, noConnectionViewContainer);
    }
    // Reached only through a break; id then holds the missing view's id, and getResourceName gives
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
