/*
 * Fills the injectable fields of a TutorialFragment from three providers kept since construction.
 * injectMembers pulls a value from each provider at call time and passes the view-model factory to
 * the base-fragment injector. It then writes the preferences manager and analytics object directly
 * into the fragment's fields, in that order. The static inject methods let one field be set from
 * an existing value with no provider involved.
 */
package com.eldafen.ui.tutorial;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldafen.common.SharedPrefsManager;
import com.eldafen.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialFragment_MembersInjector implements MembersInjector<TutorialFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPrefsManager> sharedPrefsManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public TutorialFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPrefsManager> sharedPrefsManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedPrefsManagerProvider = sharedPrefsManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  /**
   * Builds an injector over the given providers; nothing is fetched from them until injectMembers
   * runs.
   */
  public static MembersInjector<TutorialFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPrefsManager> sharedPrefsManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new TutorialFragment_MembersInjector(viewModelFactoryProvider, sharedPrefsManagerProvider, firebaseAnalyticsProvider);
  }

  @Override
  public void injectMembers(TutorialFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedPrefsManager(instance, sharedPrefsManagerProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  public static void injectSharedPrefsManager(TutorialFragment instance,
      SharedPrefsManager sharedPrefsManager) {
    // Direct field write, so the field must be reachable from this package; a null argument is
    // stored unchanged.
    instance.sharedPrefsManager = sharedPrefsManager;
  }

  public static void injectFirebaseAnalytics(TutorialFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
