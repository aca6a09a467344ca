/*
 * Supplies SharedPrefsManager through AppModule: get takes the Application from the provider and
 * calls the static provideSharedPrefsManager, which delegates to the module's method and rejects a
 * null result.
 */
package com.eldafen.di;

import android.app.Application;

import com.eldafen.common.SharedPrefsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSharedPrefsManagerFactory implements Factory<SharedPrefsManager> {
  private final AppModule module;

  private final Provider<Application> contextProvider;

  public AppModule_ProvideSharedPrefsManagerFactory(AppModule module,
      Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefsManager get() {
    // Each call fetches the Application again and reruns the module method; whether the same
    // manager comes back each time is up to AppModule.
    return provideSharedPrefsManager(module, contextProvider.get());
  }

  public static AppModule_ProvideSharedPrefsManagerFactory create(AppModule module,
      Provider<Application> contextProvider) {
    return new AppModule_ProvideSharedPrefsManagerFactory(module, contextProvider);
  }

  public static SharedPrefsManager provideSharedPrefsManager(AppModule instance,
      Application context) {
    // A null return from the module method becomes a NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPrefsManager(context));
  }
}
