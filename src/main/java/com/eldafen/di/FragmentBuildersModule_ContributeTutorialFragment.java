/*
 * Registers TutorialFragment for Android injection: the @Binds @IntoMap @ClassKey method puts the
 * nested subcomponent's factory into the injector map under TutorialFragment.class, and that
 * subcomponent injects TutorialFragment instances.
 */
package com.eldafen.di;

import com.eldafen.ui.tutorial.TutorialFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents =
      FragmentBuildersModule_ContributeTutorialFragment.TutorialFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeTutorialFragment {
  /**
   * Never instantiated; the module only declares bindings.
   */
  private FragmentBuildersModule_ContributeTutorialFragment() {}

  @Binds
  @IntoMap
  @ClassKey(TutorialFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TutorialFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface TutorialFragmentSubcomponent extends AndroidInjector<TutorialFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TutorialFragment> {}
  }
}
