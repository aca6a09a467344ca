/*
 * Fills the injectable fields of a MainActivity from three providers stored at construction.
 * injectMembers asks each provider for a value at call time and assigns the values in a fixed
 * order. The view-model factory goes through the base-activity injector, then the preferences
 * manager and analytics object go straight into the activity's fields. The static inject methods
 * set one field from a ready value, without any provider.
 */
package com.eldafen.ui;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldafen.common.SharedPrefsManager;
import com.eldafen.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SharedPrefsManager> sharedPrefsManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public MainActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPrefsManager> sharedPrefsManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sharedPrefsManagerProvider = sharedPrefsManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  /**
   * Same as calling the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SharedPrefsManager> sharedPrefsManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new MainActivity_MembersInjector(viewModelFactoryProvider, sharedPrefsManagerProvider, firebaseAnalyticsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each get() runs on every injection, so whether two activities share an instance depends on
    // how the provider is scoped.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSharedPrefsManager(instance, sharedPrefsManagerProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  public static void injectSharedPrefsManager(MainActivity instance,
      SharedPrefsManager sharedPrefsManager) {
    instance.sharedPrefsManager = sharedPrefsManager;
  }

  public static void injectFirebaseAnalytics(MainActivity instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
