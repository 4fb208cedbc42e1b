/*
 * Acts as a one-argument callback whose behaviour is fixed by the arity given at construction, so
 * each instance runs the same branch on every call. Two branches fill a Koin Module: one with
 * repository and data-source singletons, the other with view-model factories. A third registers a
 * single popup factory. The rest check their argument's type and then return it, convert it or
 * return Unit. The module branches expect the Module being built during Koin setup, and Koin
 * resolves what they register later, when a type is requested.
 */
package androidx.work.impl.utils

import android.view.View
import androidx.fragment.app.FragmentFactory
import com.miretra.diary.MainViewModel
import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSourceImpl
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import com.miretra.diary.data.repository.expanded.local.ExpandableItemLocalDataSource
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.data.repository.reminder.local.ReminderItemLocalDataSource
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.data.repository.remoteconfig.network.response.UpdateTextResponse
import com.miretra.diary.data.repository.remoteconfig.network.response.UpdateVersionResponse
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.data.repository.tag.local.TagItemLocalDataSource
import com.miretra.diary.data.repository.tag.remote.TagItemRemoteDataSource
import com.miretra.diary.data.repository.tag.remote.TagItemRemoteDataSourceImpl
import com.miretra.diary.data.repository.user.UserInfoItemRepository
import com.miretra.diary.data.repository.user.local.UserInfoItemLocalDataSource
import com.miretra.diary.data.repository.user.remote.UserInfoItemRemoteDataSource
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.NudgeDialogFragment
import com.miretra.diary.ui.dialog.binder.MenuItemViewBinder
import com.miretra.diary.ui.main.BottomNavFragment
import com.miretra.diary.ui.main.BottomNavViewModel
import com.miretra.diary.ui.main.diarylist.DiaryListViewModel
import com.miretra.diary.ui.main.diarylist.FilteredDiaryListViewModel
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryItemExpandableModel
import com.miretra.diary.ui.main.home.HomeViewModel
import com.miretra.diary.ui.main.popup.PopupLayout
import com.miretra.diary.ui.main.popup.binder.DiaryItemDetailViewBinder
import com.miretra.diary.ui.main.profile.ProfileViewModel
import com.miretra.diary.ui.main.profile.RecordProfileViewModel
import com.miretra.diary.ui.moodList.MoodListViewModel
import com.miretra.diary.ui.record.RecordDiaryViewModel
import com.miretra.diary.ui.settings.SettingViewModel
import com.miretra.diary.ui.settings.account.AccountSettingViewModel
import com.miretra.diary.ui.settings.development.ReminderItemListViewModel
import com.miretra.diary.ui.splash.SplashViewModel
import com.miretra.diary.ui.tagList.TagListViewModel
import com.miretra.diary.uiModel.UiDiaryItemModel
import com.google.android.gms.internal.ads.InstanceFactoryIndexer
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import definitions.DefinitionFactory
import garbenex.lib.log.LogDatabase
import garbenex.lib.log.db.dao.LogItemDao
import garbenex.lib.log.logger.L
import garbenex.lib.log.ui.LogViewModel
import garbenex.lib.log.ui.setting.LogSettingProvider
import garbenex.lib.utils.AppExecutors
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.ext.getFullName
import providers.ProviderFactory

/**
 * Several small function bodies selected by [arity]: Koin module declarations
 * (singletons are indexed by [InstanceFactoryIndexer.single], factories by [InstanceFactoryIndexer.factory]) and simple callbacks.
 */
public class ModuleInitializer(val arity: Int) : Function1<Any?, Any?> {
  /**
   * The arity picks which body runs. Every branch casts p1 first, so an argument of a type other
   * than the one that branch expects throws before anything else happens. Any arity not listed
   * goes to the else branch, which returns Unit.
   */
  public override fun invoke(p1: Any?): Any? {
    // Arity is a val set in the constructor, so ModuleInitializer(13) registers the same
    // singletons on every call, while ModuleInitializer(10) falls to else and returns Unit without
    // reading p1.
    when (this.arity) {
      // Null maps to 0L and a Long passes through unchanged, so 42L returns 42L; a non-null value
      // of any other type throws ClassCastException.
      0  -> return p1 as Long? ?: 0L
      // The argument is cast only to check its type; nothing is read from it and Unit comes back.
      2  -> {
        val p1 = p1 as UiDiaryItemModel

        BottomNavFragment.Companion
        return Unit
      }
      // Returns the argument unchanged once typed; since the target type is non-null, a null
      // argument throws rather than passing through.
      3  -> return p1 as UpdateVersionResponse
      // Same as the previous branch for a different response type: identity on success, exception
      // on null or on a wrong type.
      4  -> return p1 as UpdateTextResponse
      // Branches 5 and 6 both accept a View and use it for nothing beyond the type check,
      // returning Unit.
      5  -> {
        val p1 = p1 as View

        NudgeDialogFragment.Companion
        return Unit
      }
      6  -> {
        val p1 = p1 as View

        MenuItemViewBinder.DEFAULT_VIEW_TYPE
        return Unit
      }
      // Uses Koin's extension to return the fully qualified class name, so a KClass for
      // PopupLayout yields its package-qualified name rather than the simple name.
      7  -> return (p1 as KClass<*>).getFullName()
      8  -> {
        val p1 = p1 as Module

        // Registers PopupLayout in the root scope with no qualifier and no secondary types;
        // Kind.Factory makes Koin build a new instance on each request, so this branch has no
        // created-at-start step like the singleton branch.
        val popupFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            PopupLayout::class, null, DefinitionFactory(1), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        // Pairs the module with the factory as a Koin DSL call would; the pair is not kept, so no
        // further options or binds are attached.
        KoinDefinition(p1, popupFactory)
        return Unit
      }
      // Type check only: a non-null argument of another type throws, and otherwise the call just
      // returns Unit.
      9  -> {
        val p1 = p1 as UiDiaryItemExpandableModel

        return Unit
      }
      // The cast to View comes first, so a wrong argument throws before the string call below
      // runs.
      12  -> {
        val p1 = p1 as View

        DiaryItemDetailViewBinder.DEFAULT_VALUE

        L.d("viewPagerCardView click")
        return Unit
      }
      // Declares nine singletons in the root scope; Kind.Singleton makes Koin build each one once
      // and hand that same instance to every later request.
      13  -> {
        val p1 = p1 as Module

        val diaryRepositoryFactory = InstanceFactoryIndexer.single(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            DiaryItemRepository::class, null, DefinitionFactory(7), Kind.Singleton,
            emptyList<KClass<*>>()), p1)
        // Each singleton checks the same module flag, so either all nine are queued for eager
        // creation or none are; without the flag they are built on first request.
        if (p1._createdAtStart) {
          // Queues this factory for instantiation when Koin starts, so a failure in its
          // construction shows up at startup instead of at first use.
          p1.prepareForCreationAtStart(diaryRepositoryFactory)
        }
        KoinDefinition(p1, diaryRepositoryFactory)

        val diaryLocalFactory = InstanceFactoryIndexer.single(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            DiaryItemLocalDataSource::class, null, DefinitionFactory(8), Kind.Singleton,
            emptyList<KClass<*>>()), p1)
        if (p1._createdAtStart) {
          p1.prepareForCreationAtStart(diaryLocalFactory)
        }
        KoinDefinition(p1, diaryLocalFactory)

        val diaryRemoteFactory = InstanceFactoryIndexer.single(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            DiaryItemRemoteDataSource::class, null, DefinitionFactory(9), Kind.Singleton,
            emptyList<KClass<*>>()), p1)
        if (p1._createdAtStart) {
          p1.prepareForCreationAtStart(diaryRemoteFactory)
        }
        KoinDefinition(p1, diaryRemoteFactory)


        // The tag repository and its two data sources follow the same steps as the diary trio
        // above: register, queue if the module is eager, then wrap.
        val tagRepositoryFactory = InstanceFactoryIndexer.single(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            TagItemRepository::class, null, DefinitionFactory(12), Kind.Singleton,
            emptyList<KClass<*>>()), p1)
        if (p1._createdAtStart) {
          p1.prepareForCreationAtStart(tagRepositoryFactory)
        }
        KoinDefinition(p1, tagRepositoryFactory)

        val tagLocalFactory = InstanceFactoryIndexer.single(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            TagItemLocalDataSource::class, null, DefinitionFactory(13), Kind.Singleton,
            emptyList<KClass<*>>()), p1)
        if (p1._createdAtStart) {
          p1.prepareForCreationAtStart(tagLocalFactory)
        }
        KoinDefinition(p1, tagLocalFactory)

        val tagRemoteFactory = InstanceFactoryIndexer.single(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            TagItemRemoteDataSource::class, null, DefinitionFactory(14), Kind.Singleton,
            emptyList<KClass<*>>()), p1)
        if (p1._createdAtStart) {
          p1.prepareForCreationAtStart(tagRemoteFactory)
        }
        KoinDefinition(p1, tagRemoteFactory)

        // User info registers a repository and a remote data source through the same steps.
        val userRepositoryFactory = InstanceFactoryIndexer.single(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            UserInfoItemRepository::class, null, DefinitionFactory(15), Kind.Singleton,
            emptyList<KClass<*>>()), p1)
        if (p1._createdAtStart) {
          p1.prepareForCreationAtStart(userRepositoryFactory)
        }
        KoinDefinition(p1, userRepositoryFactory)


        val userRemoteFactory = InstanceFactoryIndexer.single(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            UserInfoItemRemoteDataSource::class, null, DefinitionFactory(18), Kind.Singleton,
            emptyList<KClass<*>>()), p1)
        if (p1._createdAtStart) {
          p1.prepareForCreationAtStart(userRemoteFactory)
        }
        KoinDefinition(p1, userRemoteFactory)


        // The reminder entry is a local data source on its own, with no repository declared
        // alongside it in this block.
        val reminderLocalFactory = InstanceFactoryIndexer.single(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            ReminderItemLocalDataSource::class, null, DefinitionFactory(22), Kind.Singleton,
            emptyList<KClass<*>>()), p1)
        if (p1._createdAtStart) {
          p1.prepareForCreationAtStart(reminderLocalFactory)
        }
        KoinDefinition(p1, reminderLocalFactory)

        return Unit
      }
      // Takes Unit, so a null argument throws here, while the Void? branches below accept null;
      // Unit is returned after the string call.
      15  -> {
        val p1 = p1 as Unit

        DiaryItemRemoteDataSourceImpl.Companion
        L.d("insert success")
        return Unit
      }
      // Void has no public constructor, so null is in practice the only argument that passes this
      // cast; any non-null value throws.
      16  -> {
        val p1 = p1 as Void?

        DiaryItemRemoteDataSourceImpl.Companion
        L.d("insert success")
        return Unit
      }
      // Same as the previous branch, differing only in which companion is referenced.
      17  -> {
        val p1 = p1 as Void?

        TagItemRemoteDataSourceImpl.Companion
        L.d("insert success")
        return Unit
      }
      // Mirrors branch 15 for the tag data source: the argument must be Unit and null throws.
      18  -> {
        val p1 = p1 as Unit

        TagItemRemoteDataSourceImpl.Companion
        L.d("insert success")
        return Unit
      }
      // Declares twelve view-model factories in the root scope, each without a qualifier, so
      // lookups match on class alone and every request gets a fresh instance.
      19  -> {
        val p1 = p1 as Module

        // Koin runs a definition only when its type is requested, so the order of these
        // registrations neither sets build order nor requires dependencies to be declared first.
        val diaryListFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            DiaryListViewModel::class, null, ProviderFactory(13), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, diaryListFactory)

        val recordDiaryFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            RecordDiaryViewModel::class, null, ProviderFactory(2), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, recordDiaryFactory)


        val bottomNavFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            BottomNavViewModel::class, null, ProviderFactory(4), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, bottomNavFactory)

        val filteredDiaryListFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            FilteredDiaryListViewModel::class, null, ProviderFactory(5), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, filteredDiaryListFactory)

        val settingFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            SettingViewModel::class, null, ProviderFactory(6), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, settingFactory)

        val accountSettingFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            AccountSettingViewModel::class, null, ProviderFactory(7), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, accountSettingFactory)



        val recordProfileFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            RecordProfileViewModel::class, null, ProviderFactory(16), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, recordProfileFactory)

        val profileFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            ProfileViewModel::class, null, ProviderFactory(17), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, profileFactory)

        // Splash and tag-list pass a DefinitionFactory instead of a ProviderFactory, but their
        // kind is still Factory, so their lifetime matches the other view models.
        val splashFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            SplashViewModel::class, null, DefinitionFactory(27), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, splashFactory)

        val tagListFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            TagListViewModel::class, null, DefinitionFactory(29), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, tagListFactory)

        val moodListFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            MoodListViewModel::class, null, ProviderFactory(0), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, moodListFactory)

        val reminderListFactory = InstanceFactoryIndexer.factory(BeanDefinition(ScopeRegistry.rootScopeQualifier,
            ReminderItemListViewModel::class, null, ProviderFactory(1), Kind.Factory,
            emptyList<KClass<*>>()), p1)
        KoinDefinition(p1, reminderListFactory)
        // The Module passed in now holds all twelve registrations; the call itself builds no value
        // and returns Unit.
        return Unit
      }
      else -> {
        // Arities whose declarations now stand in the module objects end here.
        return Unit
      }
    }
  }
}
