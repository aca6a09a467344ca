/*
 * Gives typed access to the view_splash layout: inflate builds the view tree, and bind looks up
 * the logo, two guidelines and progress bar by id, stopping at the first one missing. The root
 * ConstraintLayout is held both as rootView for getRoot and as splashViewContainer, which are the
 * same object.
 */
package com.solrovan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.R;
import com.eldafen.view.AspectRatioImageView;

public final class ViewSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AspectRatioImageView appLogo;

  @NonNull
  public final Guideline guidelineLogoLeft;

  @NonNull
  public final Guideline guidelineLogoRight;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same view as rootView; bind sets both from the root.
   */
  @NonNull
  public final ConstraintLayout splashViewContainer;

  private ViewSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioImageView appLogo, @NonNull Guideline guidelineLogoLeft,
      @NonNull Guideline guidelineLogoRight, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout splashViewContainer) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.guidelineLogoLeft = guidelineLogoLeft;
    this.guidelineLogoRight = guidelineLogoRight;
    this.progressBar = progressBar;
    this.splashViewContainer = splashViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root, which bind needs,
    // while parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_splash, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSplashBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a break leaves the block it names the view that
    // failed; for example, a layout lacking only progress_bar produces a message naming
    // progress_bar.
    missingId: {
      id = R.id.app_logo;
      AspectRatioImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The container is the root itself, cast rather than looked up; a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout splashViewContainer = (ConstraintLayout) rootView;

      return new ViewSplashBinding((ConstraintLayout) rootView, appLogo, guidelineLogoLeft,
          guidelineLogoRight, progressBar, splashViewContainer);
    }
    // Runs only after a break, turning the numeric id into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
