/*
 * Finds and holds the tutorial screen's views. inflate inflates fragment_tutorial and passes the
 * root to bind. bind looks up each child by id and either returns a binding holding all four views
 * or throws, naming the first id it couldn't find. Callers reach the root through getRoot and the
 * children through the public fields.
 */
package com.solrovan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of the fragment_tutorial layout; all fields are non-null once bind() returns.
 */
public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button tutorialBtnNextContainer;

  @NonNull
  public final Button tutorialBtnSkip;

  @NonNull
  public final TabLayout tutorialDotIndicators;

  @NonNull
  public final ViewPager tutorialViewPager;

  private FragmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button tutorialBtnNextContainer, @NonNull Button tutorialBtnSkip,
      @NonNull TabLayout tutorialDotIndicators, @NonNull ViewPager tutorialViewPager) {
    this.rootView = rootView;
    this.tutorialBtnNextContainer = tutorialBtnNextContainer;
    this.tutorialBtnSkip = tutorialBtnSkip;
    this.tutorialDotIndicators = tutorialDotIndicators;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, so the parent only supplies layout params. Attaching
    // happens separately, just below, when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout missing any of the four views fails at
    // inflation time rather than on first use.
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names exactly the view
    // that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the single throw below, instead of
    // repeating the error code four times.
    missingId: {
      id = R.id.tutorial_btn_next_container;
      // The lookup searches below the root, so the button may sit at any depth inside the layout.
      Button tutorialBtnNextContainer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBtnNextContainer == null) {
        break missingId;
      }

      id = R.id.tutorial_btn_skip;
      Button tutorialBtnSkip = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBtnSkip == null) {
        break missingId;
      }

      // The order of the checks decides which id is reported when several views are absent. Here
      // the next button is checked first and the pager last.
      id = R.id.tutorial_dot_indicators;
      TabLayout tutorialDotIndicators = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDotIndicators == null) {
        break missingId;
      }

      id = R.id.tutorial_view_pager;
      ViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with a ClassCastException even when all four children exist.
      return new FragmentTutorialBinding((ConstraintLayout) rootView, tutorialBtnNextContainer,
          tutorialBtnSkip, tutorialDotIndicators, tutorialViewPager);
    }
    // getResourceName returns the full package:type/name form. For example, if only the pager is
    // absent, the message ends with id/tutorial_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
