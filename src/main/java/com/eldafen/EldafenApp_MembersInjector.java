/*
 * Injects an EldafenApp by pulling a DispatchingAndroidInjector<Object> from the stored provider
 * in injectMembers and passing it to the static injectAndroidInjector, which writes it into the
 * instance's androidInjector field; create and injectAndroidInjector can also be called without
 * building an instance here.
 */
package com.eldafen;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class EldafenApp_MembersInjector implements MembersInjector<EldafenApp> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public EldafenApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<EldafenApp> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new EldafenApp_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(EldafenApp instance) {
    // The provider is asked for a value on each call, so whether repeated injections share one
    // injector depends on how that provider is scoped.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  /**
   * This assigns the field directly, so androidInjector in EldafenApp must stay non-private.
   */
  public static void injectAndroidInjector(EldafenApp instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
