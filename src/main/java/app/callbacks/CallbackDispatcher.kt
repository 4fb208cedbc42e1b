/*
 * Routes one callback value to a per-screen or per-task handler; the handler is fixed when the
 * object is built, by a target object and an integer case. invoke casts the target and the
 * argument to the types that case expects. It then updates ad, LiveData, task or Koin module state
 * on that target. Cases 9 and 10 pass work on to their task's onIoThread through a SwitchAction
 * built with another index, so a value can come back through a dispatcher more than once. The
 * caller must pair each index with matching target and argument types, because the casts throw on
 * a mismatch.
 */
package app.callbacks

import android.app.Application
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.findNavController
import app.auth.reauth.AuthTaskCompleteListener
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSourceImplLoadTop1
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSourceImplLoadTopAfter1
import com.miretra.diary.data.repository.mapper.asDiaryItem
import com.miretra.diary.data.repository.mapper.asTagItem
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import com.miretra.diary.data.repository.tag.remote.TagItemRemoteDataSourceImplGetListAsLiveData1
import com.miretra.diary.domain.LoadAdTask
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.login.EmailSetPasswordFragment
import com.miretra.diary.ui.main.popup.binder.DiaryItemDetailViewBinder
import com.miretra.diary.ui.main.profile.uiModel.UiProfileMoodItemModel
import com.miretra.diary.ui.moodList.MoodListFragment
import com.miretra.diary.ui.moodList.MoodListFragmentDirections
import com.miretra.diary.ui.pinlock.PinLockActivity
import com.miretra.diary.ui.splash.SplashViewModel
import com.miretra.diary.ui.tagList.TagListFragment
import com.miretra.diary.ui.tagList.TagListFragmentDirections
import com.miretra.diary.uiModel.UiTagItemModel
import com.canhub.cropper.CropImageActivity
import com.github.ajalt.reprint.core.AuthenticationResult
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.QuerySnapshot
import garbenex.lib.ad.BannerAdDialogFragment
import garbenex.lib.ad.CustomNativeAdDialogFragment
import garbenex.lib.ad.NativeAdDialogFragment
import garbenex.lib.domain.GetDiaryItemListWithHeaderTask
import garbenex.lib.domain.GetItemSummaryListTask
import garbenex.lib.domain.SplashTask
import garbenex.lib.log.db.entity.LogItem
import garbenex.lib.log.logger.L
import garbenex.lib.log.ui.LogFragment
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.utils.extension.clip
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.util.ToastUtil
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * Runs one of several callbacks on [target], chosen by [caseIndex].
 */
 class CallbackDispatcher(
    val target: Any?, val caseIndex: Int
) : (Any?)->Any? {
    /**
     * Only case 10 returns a value, target.liveData; every other case reaches the shared return of
     * Unit, so whatever its handler produced is discarded.
     */
    override fun invoke(p1: Any?): Any? {
        // Any index without its own branch, including any not listed here, falls to the else
        // branch, which expects a tag QuerySnapshot.
        when(caseIndex) {

            /**
             *  SplashViewModel - AdsOrderResponse
             */
            0 -> {
                val v = p1 as AdsOrderResponse
                target as SplashViewModel

                // Only the first entry of diaryListNativeBanner is checked. A null or empty list,
                // or a first entry whose ad is not admob, sends no event.
                v.diaryListNativeBanner?.let {
                    if (it.isNotEmpty()) {
                        if (v.diaryListNativeBanner!!.get(0)!!.ad == "admob") {
                            val adId = v.diaryListNativeBanner!!.get(0)!!.id!!
                            // The event carries the first entry's id and the constant 5 to the
                            // view model's loadAdTask.
                            target.loadAdTask.sendEvent(
                                LoadAdTask.EventParams(
                                    adId, 5
                                )
                            )
                        }
                    }
                }
            }

            /**
             *  TagListFragment - UiTagItemModel
             */
            1 -> {
                // The handling is TagListFragment.openFilteredDiaryList.
                (target as TagListFragment).openFilteredDiaryList(p1 as UiTagItemModel)
            }

            /**
             *  OnBackPressedCallback - CropImageActivity
             */
            2 -> {
                target as CropImageActivity

                // This runs as the back-press callback of the crop screen, so leaving with back
                // reports a cancelled result instead of a crop.
                target.setResultCancel()
            }

            /**
             *  Fragment - EmailSetPasswordFragment
             */
            4 -> {
                (target as EmailSetPasswordFragment).updatePassword()
            }

            /**
             *  BannerAdDialogFragment - AdView
             */
            6 -> {
                target as BannerAdDialogFragment

                // The argument is tested with is rather than cast, so any value other than an
                // AdView leaves adLoaded unchanged.
                if (p1 is AdView) {
                    target.adLoaded = true
                }
            }

            /**
             *  CustomNativeAdDialogFragment - NativeCustomFormatAd
             */
            7 -> {
                target as CustomNativeAdDialogFragment

                if (p1 is NativeCustomFormatAd) {
                    // The ad is bound into the fragment's own nativeAdView; a value of any other
                    // type is ignored, as in the banner case.
                    target.bindNativeAd(p1, target.nativeAdView)
                }
            }

            /**
             *  NativeAdDialogFragment - NativeAd
             */
            8 -> {
                target as NativeAdDialogFragment

                if (p1 is NativeAd) {
                    target.populateNativeAd(p1, target.nativeAdView)
                }
            }

            /**
             *  Task - GetDiaryItemListWithHeaderTask - Resource
             */
            9 -> {
                val v = p1 as Resource<*>
                target as GetDiaryItemListWithHeaderTask

                // A success result goes to the I/O thread through SwitchAction with index 8. An
                // error is written straight to liveData with the same exception. Any other state
                // is dropped.
                if(v.isSuccess()) {
                    target.onIoThread(SwitchAction(v, target, 8))
                } else if (v.isError()) {
                    target.liveData.value = Resource.error(v.exception)
                }
            }

            /**
             *  Task - GetItemSummaryListTask - Pair
             */
            10 -> {
                val param = p1 as Pair<*, *>
                target as GetItemSummaryListTask

                // Loading is set before the background work is scheduled, so an observer of the
                // returned liveData sees loading first.
                target.liveData.value = Resource.loading()

                // The whole Pair is passed on unchanged to the I/O step chosen by index 9.
                target.onIoThread(SwitchAction(param, target, 9))

                return target.liveData
            }

            /**
             *  Task - SplashTask - Boolean
             */
            11 -> {
                target as SplashTask

                (target.appSettings.value as AppSettingProvider).setFirebaseFirstInitComplete()
                // The first-init flag is stored before success is posted, so code that reacts to
                // the success can already read it as complete.
                target.result.postValue(Resource.success(true))

                L.d("remoteConfig fetch success")
            }

            /**
             *  Fragment - LogFragment - LogItem
             */
            12 -> {
                // The handling is LogFragment.copyLog.
                (target as LogFragment).copyLog(p1 as LogItem)
            }

            /**
             *  ViewBinder - DiaryItemDetailViewBinder - MotionEvent
             */
            13 -> {
                val v = p1 as MotionEvent
                target as DiaryItemDetailViewBinder

                // If no onTouchEvent listener is set, the event is dropped.
                target.onTouchEvent?.invoke(v)
            }

            /**
             *  Fragment - MoodListFragment - UiProfileMoodItemModel
             */
            15 -> {
                // The handling is MoodListFragment.openFilteredDiaryList.
                (target as MoodListFragment).openFilteredDiaryList(p1 as UiProfileMoodItemModel)
            }

            /**
             *  Activity - PinLockActivity - AuthenticationResult
             */
            16 -> {
                val v = p1 as AuthenticationResult
                target as PinLockActivity

                // The two failure branches differ only in the flag passed to onFingerprintError:
                // false for a non-fatal failure, true for a fatal one.
                when(v.status) {
                    AuthenticationResult.Status.SUCCESS -> {
                        L.d("fingerprint success")
                        target.viewModel.onSuccessFingerprintScan()
                    }
                    AuthenticationResult.Status.NONFATAL_FAILURE -> {
                        target.onFingerprintError(v.failureReason, false, v.errorMessage, v.errorCode)
                    }
                    AuthenticationResult.Status.FATAL_FAILURE -> {
                        target.onFingerprintError(v.failureReason, true, v.errorMessage, v.errorCode)
                    }
                }
            }

            /**
             *  Function1 - (String) -> Unit
             */
            17 -> {
                val v = p1 as String
                target as Function1<String, Unit>
                // The string argument is passed straight to the wrapped function.
                target.invoke(v)
            }

            /**
             *  RemoteDataSource - DiaryItemRemoteDataSourceImplLoadTop1 - QuerySnapshot
             */
            18 -> {
                val documents = p1 as QuerySnapshot
                target as DiaryItemRemoteDataSourceImplLoadTop1

                L.d("OnSuccess size : ${documents.size()}")
                // An empty snapshot is handled first, because documents[0] would otherwise be out
                // of range. It posts an empty list, with both boundary documents null.
                if (documents.size() == 0) {
                    target.postValue(Resource.success(
                        Triple(emptyList<DiaryItem>(), null, null)))
                } else {
                    // The Triple holds the mapped items, the first raw document and the last raw
                    // document; with 3 documents these are documents[0] and documents[2].
                    // mapNotNull drops documents that asDiaryItem cannot map, so the list can be
                    // shorter than the snapshot, while the boundaries still come from the raw
                    // documents.
                    target.postValue(
                        Resource.success(
                            Triple(
                                documents.documents.mapNotNull { it.asDiaryItem() },
                                documents.documents[0],
                                documents.documents[documents.size() - 1]
                            )
                        )
                    )
                }
            }

            /**
             *  RemoteDataSource - DiaryItemRemoteDataSourceImplLoadTopAfter1 - QuerySnapshot
             */
            19 -> {
                val documents = p1 as QuerySnapshot
                target as DiaryItemRemoteDataSourceImplLoadTopAfter1

                if (documents.size() == 0) {
                    target.postValue(Resource.success(
                        Pair(emptyList<DiaryItem>(), null)))
                } else {
                    // This works like the top load, but only the last raw document is kept next to
                    // the mapped items. An empty snapshot again posts an empty list and null.
                    target.postValue(Resource.success(
                        Pair(documents.documents.mapNotNull { it.asDiaryItem() },
                            documents.documents[documents.size() - 1])))
                }
            }

            /**
             *  Koin - Module - Context
             */
            20 -> {
                val v = p1 as Module
                target as Context

                // An Application is registered as a Koin single of type Application and also bound
                // to Context, so both types resolve to the same instance. Any other Context is
                // registered only as Context.
                if(target is Application) {
                    v.single<Application> { target } bind Context::class
                } else {
                    v.single<Context> { target }
                }
            }

            /**
             *  RemoteDataSource - TagItemRemoteDataSourceImplGetListAsLiveData1 - QuerySnapshot
             */
            else -> {
                val task = p1 as QuerySnapshot
                target as TagItemRemoteDataSourceImplGetListAsLiveData1

                L.d("OnSuccess : ${task.documents.size}")
                val list = mutableListOf<TagItem>()
                // Documents whose asTagItem result is null are skipped, so the posted list keeps
                // only the mappable tags, in snapshot order.
                for (document in task.documents) {
                    L.d("OnSuccess : Mapping")
                    val item = document.asTagItem()
                    if (item != null) {
                        L.d("OnSuccess Add : $item")
                        list.add(item)
                    }
                }
                // The list is wrapped with FirebaseApiResponse.create and posted even when no
                // document could be mapped.
                target.postValue(FirebaseApiResponse.create(list))
            }
        }
        return Unit
    }
}
