/*
 * Hands out FragmentSharedViewModel objects, and get() builds a new one on every call.
 */
package com.eldafen.ui.base;

import dagger.internal.Factory;

public final class FragmentSharedViewModel_Factory implements Factory<FragmentSharedViewModel> {
  @Override
  public FragmentSharedViewModel get() {
    return newInstance();
  }

  public static FragmentSharedViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FragmentSharedViewModel newInstance() {
    return new FragmentSharedViewModel();
  }

  /**
   * Holder idiom: INSTANCE is built once, on the first create() call, and class loading makes that
   * thread-safe.
   */
  private static final class InstanceHolder {
    private static final FragmentSharedViewModel_Factory INSTANCE = new FragmentSharedViewModel_Factory();
  }
}
