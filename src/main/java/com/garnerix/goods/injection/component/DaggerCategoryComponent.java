/*
 * Builds, once per instance, a graph of Provider and MembersInjector objects that hands presenters
 * to a set of activities and fragments, and hands those presenters a LifecycleOwner, a Context and
 * a category service or category repository. The Builder collects a required ActivityComponent and
 * an optional CategoryModule, then the private constructor runs initialize, which fills every
 * field in dependency order. Each inject method only passes its target to the members injector
 * stored for that type, so all wiring is fixed before the first inject call. LifecycleOwner and
 * Context are not stored; two small adapter providers read them from the ActivityComponent
 * whenever their get method is called.
 */
package com.garnerix.goods.injection.component;

import android.content.Context;

import com.garnerix.base.injection.component.ActivityComponent;
import com.garnerix.mall.ui.fragment.IntelligenceControlFragment;
import com.garnerix.mall.ui.fragment.IntelligenceControlFragment_MembersInjector;
import com.garnerix.miya.fragment.AutoRunFragment;
import com.garnerix.miya.fragment.AutoRunFragment_MembersInjector;
import com.garnerix.miya.fragment.HomeFragment;
import com.garnerix.miya.fragment.HomeFragment_MembersInjector;
import com.garnerix.miya.fragment.OneKeyFragment;
import com.garnerix.miya.fragment.OneKeyFragment_MembersInjector;
import com.garnerix.miya.injection.module.CategoryModule;
import com.garnerix.miya.injection.module.CategoryModule_ProvideCategoryServiceFactory;
import com.garnerix.miya.mvp.presenter.AdvancedFunctionPresenter;
import com.garnerix.miya.mvp.presenter.AdvancedFunctionPresenter_Factory;
import com.garnerix.miya.mvp.presenter.AdvancedFunctionPresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.AutoRunFragmentPresenter;
import com.garnerix.miya.mvp.presenter.AutoRunFragmentPresenter_Factory;
import com.garnerix.miya.mvp.presenter.AutoRunFragmentPresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.ChooseDevicePresenter;
import com.garnerix.miya.mvp.presenter.ChooseDevicePresenter_Factory;
import com.garnerix.miya.mvp.presenter.ChooseDevicePresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.ChooseDeviceStatusPresenter;
import com.garnerix.miya.mvp.presenter.ChooseDeviceStatusPresenter_Factory;
import com.garnerix.miya.mvp.presenter.ChooseDeviceStatusPresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.DeviceAddCategoryPresenter;
import com.garnerix.miya.mvp.presenter.DeviceAddCategoryPresenter_Factory;
import com.garnerix.miya.mvp.presenter.DeviceAddCategoryPresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.FunctionSingleChoosePresenter;
import com.garnerix.miya.mvp.presenter.FunctionSingleChoosePresenter_Factory;
import com.garnerix.miya.mvp.presenter.FunctionSingleChoosePresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.HomePresenter;
import com.garnerix.miya.mvp.presenter.HomePresenter_Factory;
import com.garnerix.miya.mvp.presenter.HomePresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.HongyanDistributionNetworkPresenter;
import com.garnerix.miya.mvp.presenter.HongyanDistributionNetworkPresenter_Factory;
import com.garnerix.miya.mvp.presenter.HongyanDistributionNetworkPresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.IntelligenceControlPresenter;
import com.garnerix.miya.mvp.presenter.IntelligenceControlPresenter_Factory;
import com.garnerix.miya.mvp.presenter.IntelligenceControlPresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.NoteDeviceGuidePresenter;
import com.garnerix.miya.mvp.presenter.NoteDeviceGuidePresenter_Factory;
import com.garnerix.miya.mvp.presenter.NoteDeviceGuidePresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.OneKeyPresenter;
import com.garnerix.miya.mvp.presenter.OneKeyPresenter_Factory;
import com.garnerix.miya.mvp.presenter.OneKeyPresenter_MembersInjector;
import com.garnerix.miya.mvp.presenter.SceneSettingPresenter;
import com.garnerix.miya.mvp.presenter.SceneSettingPresenter_Factory;
import com.garnerix.miya.mvp.presenter.SceneSettingPresenter_MembersInjector;
import com.garnerix.miya.repository.CategoryRepository_Factory;
import com.garnerix.miya.service.CategoryService;
import com.garnerix.miya.service.impl.CategoryServiceImpl;
import com.garnerix.miya.service.impl.CategoryServiceImpl_Factory;
import com.garnerix.miya.service.impl.CategoryServiceImpl_MembersInjector;
import com.garnerix.miya.ui.ChooseDeviceActivity;
import com.garnerix.miya.ui.ChooseDeviceActivity_MembersInjector;
import com.garnerix.miya.ui.ChooseDeviceStatusActivity;
import com.garnerix.miya.ui.ChooseDeviceStatusActivity_MembersInjector;
import com.garnerix.miya.ui.DeviceAddCategoryActivity;
import com.garnerix.miya.ui.DeviceAddCategoryActivity_MembersInjector;
import com.garnerix.miya.ui.FunctionSetSingleChooseFragment;
import com.garnerix.miya.ui.FunctionSetSingleChooseFragment_MembersInjector;
import com.garnerix.miya.ui.SubHongyanGuideActivity;
import com.garnerix.miya.ui.SubHongyanGuideActivity_MembersInjector;
import androidx.lifecycle.LifecycleOwner;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements CategoryComponent for nine target types; instances can only be made through
 * Builder.build because the constructor is private.
 */
public final class DaggerCategoryComponent implements CategoryComponent {
  /**
   * Adapter over ActivityComponent.lifecycleProvider(); this and contextProvider are passed to the
   * members injector of all twelve presenter types.
   */
  private Provider<LifecycleOwner> lifecycleProvider;

  private Provider<Context> contextProvider;

  private MembersInjector<CategoryServiceImpl> categoryServiceImplMembersInjector;

  private Provider<CategoryServiceImpl> categoryServiceImplProvider;

  /**
   * Result of the CategoryModule provide method; only the DeviceAddCategory,
   * HongyanDistributionNetwork and NoteDeviceGuide presenter injectors receive it, while most
   * other presenters get a CategoryRepository factory instead.
   */
  private Provider<CategoryService> provideCategoryServiceProvider;

  private MembersInjector<DeviceAddCategoryPresenter>
      deviceAddCategoryPresenterMembersInjector;

  private Provider<DeviceAddCategoryPresenter> deviceAddCategoryPresenterProvider;

  private MembersInjector<DeviceAddCategoryActivity>
      deviceAddCategoryActivityMembersInjector;

  private MembersInjector<HongyanDistributionNetworkPresenter>
      hongyanDistributionNetworkPresenterMembersInjector;

  private Provider<HongyanDistributionNetworkPresenter>
      hongyanDistributionNetworkPresenterProvider;


  private MembersInjector<NoteDeviceGuidePresenter>
      noteDeviceGuidePresenterMembersInjector;

  private Provider<NoteDeviceGuidePresenter> noteDeviceGuidePresenterProvider;

  private MembersInjector<SubHongyanGuideActivity>
      subHongyanGuideActivityMembersInjector;

  private MembersInjector<HomePresenter> homePresenterMembersInjector;

  private Provider<HomePresenter> homePresenterProvider;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private MembersInjector<IntelligenceControlPresenter>
      intelligenceControlPresenterMembersInjector;

  private Provider<IntelligenceControlPresenter>
      intelligenceControlPresenterProvider;

  private MembersInjector<IntelligenceControlFragment>
      intelligenceControlFragmentMembersInjector;

  private MembersInjector<AdvancedFunctionPresenter>
      advancedFunctionPresenterMembersInjector;

  private Provider<AdvancedFunctionPresenter> advancedFunctionPresenterProvider;


  private MembersInjector<ChooseDevicePresenter>
      chooseDevicePresenterMembersInjector;

  private Provider<ChooseDevicePresenter> chooseDevicePresenterProvider;

  private MembersInjector<ChooseDeviceActivity>
      chooseDeviceActivityMembersInjector;

  private MembersInjector<ChooseDeviceStatusPresenter>
      chooseDeviceStatusPresenterMembersInjector;

  private Provider<ChooseDeviceStatusPresenter>
      chooseDeviceStatusPresenterProvider;

  private MembersInjector<ChooseDeviceStatusActivity>
      chooseDeviceStatusActivityMembersInjector;

  private MembersInjector<FunctionSingleChoosePresenter>
      functionSingleChoosePresenterMembersInjector;

  private Provider<FunctionSingleChoosePresenter>
      functionSingleChoosePresenterProvider;

  private MembersInjector<FunctionSetSingleChooseFragment>
      functionSetSingleChooseFragmentMembersInjector;

  private MembersInjector<SceneSettingPresenter>
      sceneSettingPresenterMembersInjector;

  private Provider<SceneSettingPresenter> sceneSettingPresenterProvider;


  private MembersInjector<OneKeyPresenter> oneKeyPresenterMembersInjector;

  private Provider<OneKeyPresenter> oneKeyPresenterProvider;

  private MembersInjector<OneKeyFragment> oneKeyFragmentMembersInjector;

  private MembersInjector<AutoRunFragmentPresenter>
      autoRunFragmentPresenterMembersInjector;

  private Provider<AutoRunFragmentPresenter> autoRunFragmentPresenterProvider;

  private MembersInjector<AutoRunFragment> autoRunFragmentMembersInjector;

  /**
   * Runs only after Builder.build has checked that activityComponent is set and has filled in a
   * default categoryModule, so initialize can read both builder fields without null checks.
   */
  private DaggerCategoryComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each assignment reads fields assigned above it, for example
   * categoryServiceImplProvider reads categoryServiceImplMembersInjector, so moving a line above
   * the one that sets its input would pass that field while it is still null.
   */
  private void initialize(final Builder builder) {
    this.lifecycleProvider =
        new ActivityComponentLifecycleProvider(builder.activityComponent);
    this.contextProvider =
        new ActivityComponentContextProvider(builder.activityComponent);
    // The service implementation gets its repository through this members injector, which is built
    // from its own CategoryRepository_Factory.create() call; the factory on the next line makes
    // the implementation and applies these members.
    this.categoryServiceImplMembersInjector =
        CategoryServiceImpl_MembersInjector.create(
            CategoryRepository_Factory.create());
    this.categoryServiceImplProvider =
        CategoryServiceImpl_Factory.create(categoryServiceImplMembersInjector);
    // Binds CategoryService through the module, so the service reaching presenters comes from
    // whatever CategoryModule the builder held, the default one if none was set.
    this.provideCategoryServiceProvider =
        CategoryModule_ProvideCategoryServiceFactory.create(
            builder.categoryModule, categoryServiceImplProvider);
    // The three service-based presenters share one pattern: a members injector over lifecycle,
    // context and service, a factory over that injector, then a view injector over the factory;
    // SubHongyanGuideActivity is fed by the NoteDeviceGuide presenter provider.
    this.deviceAddCategoryPresenterMembersInjector =
        DeviceAddCategoryPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideCategoryServiceProvider);
    this.deviceAddCategoryPresenterProvider =
        DeviceAddCategoryPresenter_Factory.create(
            deviceAddCategoryPresenterMembersInjector);
    // DeviceAddCategoryActivity receives its presenter through deviceAddCategoryPresenterProvider,
    // so each injection of the activity goes through the presenter factory built just above.
    this.deviceAddCategoryActivityMembersInjector =
        DeviceAddCategoryActivity_MembersInjector.create(
            deviceAddCategoryPresenterProvider);
    this.hongyanDistributionNetworkPresenterMembersInjector =
        HongyanDistributionNetworkPresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideCategoryServiceProvider);
    this.hongyanDistributionNetworkPresenterProvider =
        HongyanDistributionNetworkPresenter_Factory.create(
            hongyanDistributionNetworkPresenterMembersInjector);
    this.noteDeviceGuidePresenterMembersInjector =
        NoteDeviceGuidePresenter_MembersInjector.create(
            lifecycleProvider, contextProvider, provideCategoryServiceProvider);
    this.noteDeviceGuidePresenterProvider =
        NoteDeviceGuidePresenter_Factory.create(
            noteDeviceGuidePresenterMembersInjector);
    // SubHongyanGuideActivity is wired to noteDeviceGuidePresenterProvider, not to the
    // HongyanDistributionNetwork presenter provider assigned earlier.
    this.subHongyanGuideActivityMembersInjector =
        SubHongyanGuideActivity_MembersInjector.create(
            noteDeviceGuidePresenterProvider);
    // From here most presenters take a repository factory directly instead of the category
    // service; each injector gets the result of a separate CategoryRepository_Factory.create()
    // call.
    this.homePresenterMembersInjector =
        HomePresenter_MembersInjector.create(
            lifecycleProvider,
            contextProvider,
            CategoryRepository_Factory.create());
    this.homePresenterProvider =
        HomePresenter_Factory.create(homePresenterMembersInjector);
    // HomeFragment is injected through homePresenterProvider, whose presenter injector carries
    // lifecycle, context and the repository factory.
    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(homePresenterProvider);
    this.intelligenceControlPresenterMembersInjector =
        IntelligenceControlPresenter_MembersInjector.create(
            lifecycleProvider,
            contextProvider,
            CategoryRepository_Factory.create());
    this.intelligenceControlPresenterProvider =
        IntelligenceControlPresenter_Factory.create(
            intelligenceControlPresenterMembersInjector);
    this.intelligenceControlFragmentMembersInjector =
        IntelligenceControlFragment_MembersInjector.create(
            intelligenceControlPresenterProvider);
    this.advancedFunctionPresenterMembersInjector =
        AdvancedFunctionPresenter_MembersInjector.create(
            lifecycleProvider,
            contextProvider,
            CategoryRepository_Factory.create());
    this.advancedFunctionPresenterProvider =
        AdvancedFunctionPresenter_Factory.create(
            advancedFunctionPresenterMembersInjector);
    this.chooseDevicePresenterMembersInjector =
        ChooseDevicePresenter_MembersInjector.create(
            lifecycleProvider,
            contextProvider,
            CategoryRepository_Factory.create());
    this.chooseDevicePresenterProvider =
        ChooseDevicePresenter_Factory.create(chooseDevicePresenterMembersInjector);
    this.chooseDeviceActivityMembersInjector =
        ChooseDeviceActivity_MembersInjector.create(chooseDevicePresenterProvider);
    this.chooseDeviceStatusPresenterMembersInjector =
        ChooseDeviceStatusPresenter_MembersInjector.create(
            lifecycleProvider,
            contextProvider,
            CategoryRepository_Factory.create());
    this.chooseDeviceStatusPresenterProvider =
        ChooseDeviceStatusPresenter_Factory.create(
            chooseDeviceStatusPresenterMembersInjector);
    this.chooseDeviceStatusActivityMembersInjector =
        ChooseDeviceStatusActivity_MembersInjector.create(
            chooseDeviceStatusPresenterProvider);
    // FunctionSingleChoosePresenter is the one presenter whose injector takes only lifecycle and
    // context, with neither the category service nor a repository factory.
    this.functionSingleChoosePresenterMembersInjector =
        FunctionSingleChoosePresenter_MembersInjector.create(
            lifecycleProvider, contextProvider);
    this.functionSingleChoosePresenterProvider =
        FunctionSingleChoosePresenter_Factory.create(
            functionSingleChoosePresenterMembersInjector);
    // FunctionSetSingleChooseFragment, despite its package, is wired the same way as the
    // fragments: its injector holds the single-choose presenter provider.
    this.functionSetSingleChooseFragmentMembersInjector =
        FunctionSetSingleChooseFragment_MembersInjector.create(
            functionSingleChoosePresenterProvider);
    this.sceneSettingPresenterMembersInjector =
        SceneSettingPresenter_MembersInjector.create(
            lifecycleProvider,
            contextProvider,
            CategoryRepository_Factory.create());
    this.sceneSettingPresenterProvider =
        SceneSettingPresenter_Factory.create(sceneSettingPresenterMembersInjector);
    this.oneKeyPresenterMembersInjector =
        OneKeyPresenter_MembersInjector.create(
            lifecycleProvider,
            contextProvider,
            CategoryRepository_Factory.create());
    this.oneKeyPresenterProvider =
        OneKeyPresenter_Factory.create(oneKeyPresenterMembersInjector);
    this.oneKeyFragmentMembersInjector =
        OneKeyFragment_MembersInjector.create(oneKeyPresenterProvider);
    this.autoRunFragmentPresenterMembersInjector =
        AutoRunFragmentPresenter_MembersInjector.create(
            lifecycleProvider,
            contextProvider,
            CategoryRepository_Factory.create());
    this.autoRunFragmentPresenterProvider =
        AutoRunFragmentPresenter_Factory.create(
            autoRunFragmentPresenterMembersInjector);
    this.autoRunFragmentMembersInjector =
        AutoRunFragment_MembersInjector.create(autoRunFragmentPresenterProvider);
  }

  /**
   * Injects the activity's members using deviceAddCategoryActivityMembersInjector; the presenter
   * it receives comes from deviceAddCategoryPresenterProvider, whose members injector was built
   * with the lifecycle, context and category service providers.
   */
  @Override
  public void inject(DeviceAddCategoryActivity activity) {
    deviceAddCategoryActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to the injector built over noteDeviceGuidePresenterProvider, so this activity
   * receives a NoteDeviceGuidePresenter.
   */
  @Override
  public void inject(SubHongyanGuideActivity activity) {
    subHongyanGuideActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Delegates to homeFragmentMembersInjector; HomePresenter was wired with a repository factory
   * rather than the category service.
   */
  @Override
  public void inject(HomeFragment fragment) {
    homeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(IntelligenceControlFragment fragment) {
    intelligenceControlFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Delegates to chooseDeviceActivityMembersInjector, whose presenter provider was wired with
   * lifecycle, context and a repository factory.
   */
  @Override
  public void inject(ChooseDeviceActivity activity) {
    chooseDeviceActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChooseDeviceStatusActivity activity) {
    chooseDeviceStatusActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FunctionSetSingleChooseFragment fragment) {
    functionSetSingleChooseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OneKeyFragment fragment) {
    oneKeyFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Delegates to autoRunFragmentMembersInjector, the last injector set in initialize.
   */
  @Override
  public void inject(AutoRunFragment fragment) {
    autoRunFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the two inputs for DaggerCategoryComponent; both setters reject null, so a field can
   * only be null here if its setter was never called.
   */
  public static final class Builder {
    private CategoryModule categoryModule;

    private ActivityComponent activityComponent;

    private Builder() {
    }

    /**
     * categoryModule falls back to a new CategoryModule, but ActivityComponent has no default
     * because lifecycle and context come only from it; building without it throws
     * IllegalStateException whose message names the ActivityComponent class. The default module is
     * written back into the builder, so a second build call reuses that same module.
     */
    public CategoryComponent build() {
      if (categoryModule == null) {
        this.categoryModule = new CategoryModule();
      }
      if (activityComponent == null) {
        throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCategoryComponent(this);
    }

    /**
     * Optional; passing null fails at once in checkNotNull instead of later inside build.
     */
    public Builder categoryModule(CategoryModule categoryModule) {
      this.categoryModule = Preconditions.checkNotNull(categoryModule);
      return this;
    }

    /**
     * Required before build; null is rejected here.
     */
    public Builder activityComponent(ActivityComponent activityComponent) {
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }
  }

  /**
   * Adapts ActivityComponent.lifecycleProvider() to Provider so presenter injectors can take it
   * like any other dependency.
   */
  private static class ActivityComponentLifecycleProvider
      implements Provider<LifecycleOwner> {
    private final ActivityComponent activityComponent;

    ActivityComponentLifecycleProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    /**
     * Does not cache: each get calls lifecycleProvider() on the component again, and a null result
     * throws NullPointerException with the message shown, not a null LifecycleOwner.
     */
    @Override
    public LifecycleOwner get() {
      return Preconditions.checkNotNull(activityComponent.lifecycleProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts ActivityComponent.context() to Provider in the same way as the lifecycle adapter.
   */
  private static class ActivityComponentContextProvider
      implements Provider<Context> {
    private final ActivityComponent activityComponent;

    ActivityComponentContextProvider(ActivityComponent activityComponent) {
      this.activityComponent = activityComponent;
    }

    /**
     * Asks the component for its Context on every get, and throws NullPointerException instead of
     * returning null when context() yields null.
     */
    @Override
    public Context get() {
      return Preconditions.checkNotNull(activityComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
