/*
 * Builds SharedPrefsManager objects: get reads a Context from the provider and passes it to
 * newInstance, which calls the constructor, so each get call yields a new manager and nothing is
 * cached here.
 */
package com.eldafen.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPrefsManager_Factory implements Factory<SharedPrefsManager> {
  private final Provider<Context> contextProvider;

  public SharedPrefsManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefsManager get() {
    return newInstance(contextProvider.get());
  }

  public static SharedPrefsManager_Factory create(Provider<Context> contextProvider) {
    return new SharedPrefsManager_Factory(contextProvider);
  }

  public static SharedPrefsManager newInstance(Context context) {
    return new SharedPrefsManager(context);
  }
}
