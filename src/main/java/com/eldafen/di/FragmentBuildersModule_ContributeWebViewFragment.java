/*
 * Registers WebViewFragment for Android injection: the @Binds @IntoMap @ClassKey method puts the
 * nested subcomponent's factory into the injector map under WebViewFragment.class, and that
 * subcomponent injects WebViewFragment instances.
 */
package com.eldafen.di;

import com.eldafen.ui.webView.WebViewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents =
      FragmentBuildersModule_ContributeWebViewFragment.WebViewFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeWebViewFragment {
  /**
   * Never instantiated; the module only declares bindings.
   */
  private FragmentBuildersModule_ContributeWebViewFragment() {}

  @Binds
  @IntoMap
  @ClassKey(WebViewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WebViewFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface WebViewFragmentSubcomponent extends AndroidInjector<WebViewFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WebViewFragment> {}
  }
}
