/*
 * Finds and holds the three views of one tutorial page. Both inflate overloads inflate
 * fragment_tutorial_single_page and hand the root to bind. bind either returns a binding with
 * title, image and description filled or throws with the name of the first missing id. The root is
 * reached through getRoot.
 */
package com.solrovan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.R;

/**
 * Holds the views of the fragment_tutorial_single_page layout; all fields are non-null once
 * bind() returns.
 */
public final class FragmentTutorialSinglePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tutorialPageDescription;

  @NonNull
  public final ImageView tutorialPageImage;

  @NonNull
  public final TextView tutorialPageTitle;

  private FragmentTutorialSinglePageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tutorialPageDescription, @NonNull ImageView tutorialPageImage,
      @NonNull TextView tutorialPageTitle) {
    this.rootView = rootView;
    this.tutorialPageDescription = tutorialPageDescription;
    this.tutorialPageImage = tutorialPageImage;
    this.tutorialPageTitle = tutorialPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialSinglePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the page root is inflated with no container layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialSinglePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. attachToParent only controls the explicit addView that
    // follows, so params come from the parent either way.
    View root = inflater.inflate(R.layout.fragment_tutorial_single_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path goes through bind, so an incomplete page layout throws before any caller
    // sees the binding.
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialSinglePageBinding bind(@NonNull View rootView) {
    // id tracks the id currently being looked up, which is how the throw below knows which view
    // was absent.
    int id;
    // Any failed lookup breaks to the shared throw after the block, and control falls out of the
    // block only on failure.
    missingId: {
      // The description is checked first, then the image, then the title. When several views are
      // missing, the description's id is reported first.
      id = R.id.tutorial_page_description;
      // The search covers the views under the root rather than the root itself.
      TextView tutorialPageDescription = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPageDescription == null) {
        break missingId;
      }

      id = R.id.tutorial_page_image;
      ImageView tutorialPageImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPageImage == null) {
        break missingId;
      }

      id = R.id.tutorial_page_title;
      TextView tutorialPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPageTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. Another root type fails here
      // with a ClassCastException.
      return new FragmentTutorialSinglePageBinding((LinearLayout) rootView,
          tutorialPageDescription, tutorialPageImage, tutorialPageTitle);
    }
    // The message carries the full resource name, for example one ending in id/tutorial_page_image
    // when only the image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
