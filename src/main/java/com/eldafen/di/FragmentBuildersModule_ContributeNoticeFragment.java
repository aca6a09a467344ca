/*
 * Registers NoticeFragment for Android injection: the @Binds @IntoMap @ClassKey method puts the
 * nested subcomponent's factory into the injector map under NoticeFragment.class, and that
 * subcomponent injects NoticeFragment instances.
 */
package com.eldafen.di;

import com.eldafen.ui.notice.NoticeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents =
      FragmentBuildersModule_ContributeNoticeFragment.NoticeFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeNoticeFragment {
  /**
   * Never instantiated; the module only declares bindings.
   */
  private FragmentBuildersModule_ContributeNoticeFragment() {}

  @Binds
  @IntoMap
  @ClassKey(NoticeFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NoticeFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface NoticeFragmentSubcomponent extends AndroidInjector<NoticeFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NoticeFragment> {}
  }
}
