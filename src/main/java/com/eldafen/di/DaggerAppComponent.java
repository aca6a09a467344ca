/*
 * Builds the app's object graph from one Application and hands out injectors for MainActivity and
 * three fragments. The builder takes the Application, and build() creates AppComponentImpl, whose
 * initialize wires all providers once. inject(EldafenApp) gives the app a
 * DispatchingAndroidInjector whose map links each screen class to a provider of that screen's
 * subcomponent factory. Each subcomponent's inject fills the screen's fields from the providers
 * the parent component holds. The providers wrapped in DoubleCheck (ViewModelFactory,
 * SharedPrefsManager, FirebaseAnalytics) create one instance per component, so every screen shares
 * it. Calls must run in order: application(...), then build(), then inject.
 */
package com.eldafen.di;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldafen.EldafenApp;
import com.eldafen.EldafenApp_MembersInjector;
import com.eldafen.common.SharedPrefsManager;
import com.eldafen.ui.MainActivity;
import com.eldafen.ui.MainActivity_MembersInjector;
import com.eldafen.ui.base.BaseActivity_MembersInjector;
import com.eldafen.ui.base.BaseFragment_MembersInjector;
import com.eldafen.ui.base.FragmentSharedViewModel;
import com.eldafen.ui.base.FragmentSharedViewModel_Factory;
import com.eldafen.ui.notice.NoticeFragment;
import com.eldafen.ui.tutorial.TutorialFragment;
import com.eldafen.ui.tutorial.TutorialFragment_MembersInjector;
import com.eldafen.ui.webView.WebViewFragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;

public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  /**
   * Returns a new, empty builder on each call, so application(...) must be called on it before
   * build().
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws NullPointerException at once, so a null Application fails here rather
      // than later inside the graph.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application(...) was never called; each build() also
      // creates a fresh AppModule, so two built components share no module instance.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new AppComponentImpl(new AppModule(), application);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    /**
     * Self-reference used inside the anonymous Provider classes in initialize, where a bare this
     * would mean the anonymous provider, not the component.
     */
    private final AppComponentImpl appComponentImpl = this;

    private Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory>
        mainActivitySubcomponentFactoryProvider;

    private Provider<FragmentBuildersModule_ContributeNoticeFragment.NoticeFragmentSubcomponent.Factory>
        noticeFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuildersModule_ContributeTutorialFragment.TutorialFragmentSubcomponent.Factory>
        tutorialFragmentSubcomponentFactoryProvider;

    private Provider<FragmentBuildersModule_ContributeWebViewFragment.WebViewFragmentSubcomponent.Factory>
        webViewFragmentSubcomponentFactoryProvider;

    /**
     * Raw provider of the map from ViewModel class to that ViewModel's provider; ViewModelFactory
     * is built from it in initialize.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private Provider<Application> applicationProvider;

    private Provider<SharedPrefsManager> provideSharedPrefsManagerProvider;

    private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

    private AppComponentImpl(AppModule appModuleParam, Application applicationParam) {

      // All provider fields stay null until initialize returns, so nothing may read them from
      // inside the constructor before this call.
      initialize(appModuleParam, applicationParam);
    }

    private Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // Builds a new four-entry map on each call, keyed by screen class; the raw Provider casts
      // widen each specific subcomponent factory type to AndroidInjector.Factory<?> so all four
      // fit one map.
      return MapBuilder.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>newMapBuilder(4)
          .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
          .put(TutorialFragment.class, (Provider) tutorialFragmentSubcomponentFactoryProvider)
          .put(NoticeFragment.class, (Provider) noticeFragmentSubcomponentFactoryProvider)
          .put(WebViewFragment.class, (Provider) webViewFragmentSubcomponentFactoryProvider)
          .build();
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      // The second argument is an empty map, so only the four class keys above can be dispatched;
      // every call makes a new injector over the same shared providers.
      return DispatchingAndroidInjector_Factory.newInstance(
          mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
          Collections.emptyMap());
    }

    private void initialize(AppModule appModuleParam, Application applicationParam) {
      // Each get() returns a new, stateless factory that only holds the component reference, so
      // the provider needs no caching.
      this.mainActivitySubcomponentFactoryProvider =
          new Provider<ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
            @Override
            public ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
              return new MainActivitySubcomponentFactory(appComponentImpl);
            }
          };
      this.tutorialFragmentSubcomponentFactoryProvider =
          new Provider<FragmentBuildersModule_ContributeTutorialFragment.TutorialFragmentSubcomponent.Factory>() {
            @Override
            public FragmentBuildersModule_ContributeTutorialFragment.TutorialFragmentSubcomponent.Factory get() {
              return new TutorialFragmentSubcomponentFactory(appComponentImpl);
            }
          };
      this.noticeFragmentSubcomponentFactoryProvider =
          new Provider<FragmentBuildersModule_ContributeNoticeFragment.NoticeFragmentSubcomponent.Factory>() {
            @Override
            public FragmentBuildersModule_ContributeNoticeFragment.NoticeFragmentSubcomponent.Factory get() {
              return new NoticeFragmentSubcomponentFactory(appComponentImpl);
            }
          };
      this.webViewFragmentSubcomponentFactoryProvider =
          new Provider<FragmentBuildersModule_ContributeWebViewFragment.WebViewFragmentSubcomponent.Factory>() {
            @Override
            public FragmentBuildersModule_ContributeWebViewFragment.WebViewFragmentSubcomponent.Factory get() {
              return new WebViewFragmentSubcomponentFactory(appComponentImpl);
            }
          };
      // One entry only: FragmentSharedViewModel is the only ViewModel class registered here.
      this.mapOfClassOfAndProviderOfViewModelProvider =
          MapProviderFactory.builder(1)
              .put(
                  FragmentSharedViewModel.class,
                  (Provider) FragmentSharedViewModel_Factory.create())
              .build();
      // DoubleCheck caches the first get() result, so every activity and fragment receives the
      // same ViewModelFactory instance.
      this.viewModelFactoryProvider =
          DoubleCheck.provider(
              ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
      // InstanceFactory always returns the exact Application passed to build().
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // Must run after applicationProvider is assigned, because the factory captures that provider
      // reference; swapped order would capture null.
      this.provideSharedPrefsManagerProvider =
          DoubleCheck.provider(
              AppModule_ProvideSharedPrefsManagerFactory.create(
                  appModuleParam, applicationProvider));
      // Same ordering rule as above: depends on appModuleParam and the already-set
      // applicationProvider, and DoubleCheck keeps one FirebaseAnalytics per component.
      this.provideFirebaseAnalyticsProvider =
          DoubleCheck.provider(
              AppModule_ProvideFirebaseAnalyticsFactory.create(appModuleParam, applicationProvider));
    }

    @Override
    public void inject(EldafenApp app) {
      // Sets only the app's Android injector; all other fields come later through the per-screen
      // subcomponents.
      injectEldafenApp(app);
    }

    private EldafenApp injectEldafenApp(EldafenApp instance) {
      EldafenApp_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  private static final class MainActivitySubcomponentFactory
      implements ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private MainActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityModule_ContributeMainActivity.MainActivitySubcomponent create(
        MainActivity activity) {
      Preconditions.checkNotNull(activity);
      // Returns a subcomponent tied to the parent component; the activity itself is passed again
      // to inject, which does the field work.
      return new MainActivitySubcomponentImpl(appComponentImpl, activity);
    }
  }

  private static final class MainActivitySubcomponentImpl
      implements ActivityModule_ContributeMainActivity.MainActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl = this;

    private MainActivitySubcomponentImpl(
        AppComponentImpl appComponentImpl, MainActivity mainActivityParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Base-class field first, then MainActivity's own fields; each get() returns the component's
      // cached instance, so the first injected screen triggers creation of that shared object.
      BaseActivity_MembersInjector.injectViewModelFactory(
          instance, appComponentImpl.viewModelFactoryProvider.get());
      MainActivity_MembersInjector.injectSharedPrefsManager(
          instance, appComponentImpl.provideSharedPrefsManagerProvider.get());
      MainActivity_MembersInjector.injectFirebaseAnalytics(
          instance, appComponentImpl.provideFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private static final class NoticeFragmentSubcomponentFactory
      implements FragmentBuildersModule_ContributeNoticeFragment.NoticeFragmentSubcomponent
          .Factory {
    private final AppComponentImpl appComponentImpl;

    private NoticeFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentBuildersModule_ContributeNoticeFragment.NoticeFragmentSubcomponent create(
        NoticeFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new NoticeFragmentSubcomponentImpl(appComponentImpl, fragment);
    }
  }

  private static final class NoticeFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeNoticeFragment.NoticeFragmentSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final NoticeFragmentSubcomponentImpl noticeFragmentSubcomponentImpl = this;

    private NoticeFragmentSubcomponentImpl(
        AppComponentImpl appComponentImpl, NoticeFragment noticeFragmentParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(NoticeFragment fragment) {
      injectNoticeFragment(fragment);
    }

    /**
     * NoticeFragment receives only the ViewModelFactory declared in its base class.
     */
    private NoticeFragment injectNoticeFragment(NoticeFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(
          instance, appComponentImpl.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private static final class TutorialFragmentSubcomponentFactory
      implements FragmentBuildersModule_ContributeTutorialFragment.TutorialFragmentSubcomponent
          .Factory {
    private final AppComponentImpl appComponentImpl;

    private TutorialFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentBuildersModule_ContributeTutorialFragment.TutorialFragmentSubcomponent create(
        TutorialFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TutorialFragmentSubcomponentImpl(appComponentImpl, fragment);
    }
  }

  private static final class TutorialFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeTutorialFragment.TutorialFragmentSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final TutorialFragmentSubcomponentImpl tutorialFragmentSubcomponentImpl = this;

    private TutorialFragmentSubcomponentImpl(
        AppComponentImpl appComponentImpl, TutorialFragment tutorialFragmentParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(TutorialFragment fragment) {
      injectTutorialFragment(fragment);
    }

    private TutorialFragment injectTutorialFragment(TutorialFragment instance) {
      // TutorialFragment receives the same three shared objects as MainActivity: the
      // ViewModelFactory, then SharedPrefsManager and FirebaseAnalytics.
      BaseFragment_MembersInjector.injectViewModelFactory(
          instance, appComponentImpl.viewModelFactoryProvider.get());
      TutorialFragment_MembersInjector.injectSharedPrefsManager(
          instance, appComponentImpl.provideSharedPrefsManagerProvider.get());
      TutorialFragment_MembersInjector.injectFirebaseAnalytics(
          instance, appComponentImpl.provideFirebaseAnalyticsProvider.get());
      return instance;
    }
  }

  private static final class WebViewFragmentSubcomponentFactory
      implements FragmentBuildersModule_ContributeWebViewFragment.WebViewFragmentSubcomponent
          .Factory {
    private final AppComponentImpl appComponentImpl;

    private WebViewFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FragmentBuildersModule_ContributeWebViewFragment.WebViewFragmentSubcomponent create(
        WebViewFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new WebViewFragmentSubcomponentImpl(appComponentImpl, fragment);
    }
  }

  private static final class WebViewFragmentSubcomponentImpl
      implements FragmentBuildersModule_ContributeWebViewFragment.WebViewFragmentSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final WebViewFragmentSubcomponentImpl webViewFragmentSubcomponentImpl = this;

    private WebViewFragmentSubcomponentImpl(
        AppComponentImpl appComponentImpl, WebViewFragment webViewFragmentParam) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(WebViewFragment fragment) {
      injectWebViewFragment(fragment);
    }

    private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
      // WebViewFragment, like NoticeFragment, receives only the base-class ViewModelFactory.
      BaseFragment_MembersInjector.injectViewModelFactory(
          instance, appComponentImpl.viewModelFactoryProvider.get());
      return instance;
    }
  }
}
