/*
 * Turns a fully qualified class-name string into a newly constructed helper object by matching it
 * against fixed string keys and calling the matching constructor directly. createModel covers four
 * configuration-model names and returns Executor types from app.config. createInstance covers
 * activities, fragments, dialogs, widgets and adapter items, and mostly returns Binder or Binding
 * types, with a few Executor types. Both methods are static, share no state, can be called in any
 * order, and build a fresh object on every call. Results come back as Object, so callers cast to
 * the type they expect, and any name not listed yields null.
 */
package app.factory;

import app.account.viewbind.AccountActivityViewBinder;
import app.account.viewbind.LoginByVerifyCodeActivityViewBinder;
import app.account.viewbind.MyAccountActivityViewBinder;
import app.account.viewbind.RechargeHistoryActivityViewBinder;
import app.account.viewbind.RegisterSetPasswordActivityViewBinder;
import app.account.viewbind.SetPasswordByOldPwdActivityViewBinder;
import app.account.viewbind.SetPasswordByPhoneActivityViewBinder;
import app.binding.recharge.RechargeGoodsAdapterItemViewBinder;
import app.binding.recharge.RechargeHistoryAdapterItemViewBinder;
import app.binding.login.LoginByPwdFragmentViewBinder;
import app.binding.login.RechargeGoodsListFragmentViewBinder;
import app.bookcopydetail.BookCopyDetailActivityBinder;
import app.bookcopydetail.adapter.BookCopyDetailCommentAdapterItemBinder;
import app.bookcopydetail.adapter.BookCopyDetailFavourAdapterItemBinder;
import app.ui.bookcopydetail.bind.BookCopyDetailViewBinder;
import app.melretro.binding.MelreTroViewBinder;
import app.handwrite.binding.HandWriteViewBinder;
import app.bookdetail.binding.BookDetailViewBinder;
import app.bookdetail.adapteritem.binding.CommentItemBinder;
import app.bookdetail.adapteritem.binding.FavourItemBinder;
import app.bookdetail.fragment.binding.BookDetailFragmentBinder;
import app.bookdetail.fragment.binding.BookDetailReplayFragmentBinder;
import app.bind.bookgroup.BookGroupDetailActivityBinding;
import app.bind.bookgroup.BookGroupListActivityBinding;
import app.bind.bookgroup.fragment.BookGroupDetailFragmentBinding;
import app.bind.bookgroup.fragment.BookGroupListMainFragmentBinding;
import app.bind.dialog.AchievementUpgradeDialogBinding;
import app.bind.dialog.CommonDialogBinding;
import app.bind.dialog.CommonProgressDialogBinding;
import app.bind.dialog.CommonProgressDialogNoDimAmoutBinding;
import app.bind.dialog.DialogProgressWhenDoCopyBinding;
import app.bind.dialog.RennoRexDownloadTipsDialogBinding;
import app.bind.dialog.HiddenFunctionTipDialogBinding;
import app.bind.dialog.OfflineDebugDialogBinding;
import app.bind.dialog.PhotoPreviewDialogBinding;
import app.bind.dialog.PicPickDialogBinding;
import app.bind.dialog.PrivacyPolicyDialogBinding;
import app.bind.dialog.ReceiveChallengeTreasureDialogBinding;
import app.bind.dialog.RechargeDialogBinder;
import app.bind.dialog.SdCardFullTipsDialogBinder;
import app.bind.dialog.UserCopyInfoDialogBinder;
import app.bind.dialog.VideoGenerateProgressDialogBinder;
import app.bind.dialog.VideoPlayingDialogBinder;
import app.bind.dialog.VideoShareTipsDialogBinder;
import app.ui.binding.share.CommonShareDialogBinder;
import app.ui.binding.certificate.SirCertificationAccedeDialogBinder;
import app.ui.binding.certificate.SirCertificationUploadInfoCompleteDialogBinder;
import app.config.AppConfigExecutor;
import app.config.RennoRexHistoryConfigExecutor;
import app.config.UserChallengeConfigExecutor;
import app.config.UserConfigExecutor;
import app.challenge.ChallengeFailedBinder;
import app.bitmap.GameFailedViewBinder;
import app.meltatec.binding.MeltaTecAddDialogBinder;
import app.viewbind.creation.home.CreationHomeActivityBinder;
import app.viewbind.creation.item.BookSourceSearcherItemBinder;
import app.viewbind.creation.fragment.BookSourceResultFragmentBinder;
import app.viewbind.creation.fragment.BookSourceSearcherFragmentBinder;
import app.viewbind.creation.fragment.SirCertificationFragmentBinder;
import app.viewbind.feedback.FeedbackEditActivityBinder;
import app.copybook.CopyListActivityBinder;
import app.personal.binder.PersonalBookGroupBinder;
import app.personal.binder.bookset.MyBookSetMainBinder;
import app.logic.personal.UserInfoActivityBinder;
import app.bgpic.download.BgpicLibViewBinder;
import app.bgpic.download.MyBgpicSortViewBinder;
import app.bgpic.download.TemplateLibBinder;
import app.bgpic.download.TemplateSortBinder;
import app.writing.binding.CopyWritingActivityBinder;
import app.writing.binding.CopybookChallengeActivityBinder;
import app.writing.binding.CopybookTransformActivityBinder;
import app.writing.binding.CreateCopybookEditArgTestActivityBinder;
import app.writing.binding.adapter.MusicListAdapterItemBinder;
import app.writing.binding.fragment.CopyWritingMainFragmentBinder;
import app.writing.binding.fragment.CopyWritingPlaybackFragmentBinder;
import app.writing.binding.fragment.CopyWritingPreviewFragmentBinder;
import app.writing.binding.fragment.MusicListFragmentBinder;
import app.writing.binding.fragment.PlaybackChildFragmentBinder;
import app.challenge.success.ChallengeBookScoreShowViewBinder;
import app.challenge.success.ChallengeSuccessShareViewBinder;
import app.challenge.success.adapter.ChallengeSuccessFragmentListAdapterViewBinder;
import app.challenge.success.fragment.ChallengeSuccessFragmentViewBinder;
import app.challenge.success.fragment.ChallengeSuccessRankingFragmentViewBinder;
import app.challenge.success.fragment.SuccessRankingListFragmentViewBinder;
import app.game.GameChallengeViewBinder;
import app.game.GameLoadingViewBinder;
import app.game.GameSuccessViewBinder;
import app.game.GameSumUpViewBinder;
import app.game.TaskMainViewBinder;
import app.game.binding.adapter.RankingListAdapterItemBinder;
import app.game.binding.adapter.TaskListAdapterItemBinder;
import app.game.binding.fragment.GameRankingFragmentBinder;
import app.game.binding.fragment.RankingListFragmentBinder;
import app.game.binding.fragment.TaskListFragmentBinder;
import app.history.binding.HistoryBookListActivityBinder;
import app.history.binding.LocalBookDraftsListActivityBinder;
import app.history.binding.LocalBookListActivityBinder;
import app.binding.history.adapter.BookDraftsListItemViewBinder;
import app.binding.history.adapter.BookListItemViewBinder;
import app.binding.history.fragment.HistoryBookListFragmentViewBinder;
import app.binding.history.fragment.LocalBookDraftsListFragmentViewBinder;
import app.binding.history.fragment.LocalBookListFragmentViewBinder;
import app.bind.adapter.BookGroupListItemViewBinder;
import app.bind.adapter.BookListItem2ViewBinder;
import app.bind.adapter.CommunityFollowItemViewBinder;
import app.bind.adapter.CommunityHotItemViewBinder;
import app.bind.adapter.FindBookListItemViewBinder;
import app.bind.adapter.MessageItemViewBinder;
import app.bind.adapter.OpenClassListBannerItemViewBinder;
import app.bind.adapter.OpenClassListGridItemViewBinder;
import app.bind.adapter.OpenClassListNormalItemBinder;
import app.bind.fragment.CommunityFragmentBinder;
import app.bind.fragment.CommunityHotFragmentBinder;
import app.bind.fragment.CourseListFragmentBinder;
import app.bind.fragment.MainFragmentBinder;
import app.bind.fragment.MineFragmentBinder;
import app.dialog.binding.AdDialogViewBinder;
import app.dialog.binding.TaskUnlockedDialogViewBinder;
import app.achievement.item.binding.AchievementEmblemsListAdapterItemViewBinder;
import app.achievement.dialog.binding.EmblemDialogViewBinder;
import app.achievement.fragment.binding.HomeAchievementFragmentViewBinder;
import moment.detail.bind.MomentDetailActivityViewBinder;
import moment.detail.adapter.bind.MomentDetailCommentItemViewBinder;
import moment.detail.adapter.bind.MomentDetailFavourItemViewBinder;
import moment.detail.fragment.bind.MomentDetailFragmentViewBinder;
import moment.edit.bind.MomentEditActivityViewBinder;
import app.moment.binding.MomentEditBinder;
import app.account.AgreementShowBinder;
import app.account.OneKeyLoginFailedBinder;
import app.account.WelcomeActivityBinder;
import app.openclass.binding.ConnectServerViewBinder;
import app.openclass.binding.DetailViewBinder;
import app.openclass.binding.HomeworkEditViewBinder;
import app.openclass.binding.HomeworkListViewBinder;
import app.openclass.binding.ListViewBinder;
import app.openclass.binding.OperationViewBinder;
import app.openclass.binding.PayH5ViewBinder;
import app.openclass.binding.PaySuccessViewBinder;
import app.openclass.binding.PayViewBinder;
import app.openclass.binding.QuestionEditViewBinder;
import app.openclass.binding.QuestionListViewBinder;
import app.openclass.binding.ReLookViewBinder;
import app.openclass.viewbind.OpenClassHomeworkListViewBinder;
import app.openclass.viewbind.OpenClassListMineViewBinder;
import app.openclass.viewbind.OpenClassOperationAskViewBinder;
import app.openclass.viewbind.OpenClassOperationHomeworkViewBinder;
import app.openclass.viewbind.OpenClassOperationVisitLessonViewBinder;
import app.openclass.viewbind.OpenClassPayListViewBinder;
import app.openclass.viewbind.OpenClassPaySuccessListViewBinder;
import app.openclass.viewbind.OpenClassQuestionListViewBinder;
import app.openclass.viewbind.OpenClassReLookPictureViewBinder;
import app.openclass.viewbind.OpenClassReLookTextViewBinder;
import app.openclass.viewbind.OpenClassReLookVideoViewBinder;
import app.openclass.viewbind.OpenClassReLookVoiceViewBinder;
import app.openclass.binding.fragment.OpenClassDetailBinder;
import app.openclass.binding.fragment.OpenClassHomeworkListBinder;
import app.openclass.binding.fragment.OpenClassOperationListBinder;
import app.openclass.binding.fragment.OpenClassPayBinder;
import app.openclass.binding.fragment.OpenClassPaySuccessBinder;
import app.openclass.binding.fragment.OpenClassQuestionListBinder;
import app.openclass.binding.fragment.OpenClassReLookListBinder;
import app.font.viewbind.OpenVideoClasslistBinder;
import app.font.viewbind.OpenVideoDetailBinder;
import app.font.viewbind.dialog.CustomerPayDialogBinder;
import app.font.viewbind.dialog.CustomerServiceDialogBinder;
import app.allarex.ExerciseWritingActivityExecutor;
import app.photochoose.PhotoChooseActivityExecutor;
import app.photochoose.PhotoViewpagerActivityExecutor;
import app.photochoose.item.PhotoChooseItemExecutor;
import app.photochoose.fragment.PhotoChooseFragmentExecutor;
import app.activitybinding.AddRennoRexListActivityBinder;
import app.activitybinding.RennoRexDetailActivityBinder;
import app.activitybinding.RennoRexHomeActivityBinder;
import app.activitybinding.RennoRexPracticeRankingActivityBinder;
import app.activitybinding.MyRennoRexListActivityBinder;
import app.activitybinding.PracticeBookActivityBinder;
import app.activitybinding.RecommendRennoRexListActivityBinder;
import app.activitybinding.TypefaceManagerActivityBinder;
import app.adapterbinding.AddRennoRexAdapterItemBinder;
import app.adapterbinding.RennoRexDynamicAdapterItemBinder;
import app.adapterbinding.RennoRexPracticeRankingAdapterItemBinder;
import app.adapterbinding.MyRennoRexListAdapterItemBinder;
import app.adapterbinding.MyRennoRexPracticeHistoryAdapterItemBinder;
import app.adapterbinding.PracticeContentRecommendAdapterItemBinder;
import app.adapterbinding.TypefaceListAdapterItemBinder;
import app.adapterbinding.TypefaceManagerListAdapterItemBinder;
import font.practice.binder.RennoRexDetailFragmentBinder;
import font.practice.binder.RennoRexPracticeRankingListFragmentBinder;
import font.practice.binder.PracticeBookFragmentBinder;
import font.practice.binder.PracticeMainFragmentBinder;
import font.practice.binder.TypefaceDetailFragmentBinder;
import font.practice.binder.TypefaceListFragmentBinder;
import font.practice.binder.TypefaceManagerListFragmentBinder;
import app.rennorex.review.binding.RennoRexWritePracticeReviewBinder;
import app.rennorex.review.binding.RennoRexWritePracticeReviewDetailBinder;
import app.rennorex.review.binding.adapter.ReviewDetailAdapterItemBinder;
import app.rennorex.review.view.RennoRexCameraPracticeDetailBinder;
import app.rennorex.review.view.RennoRexReviewViewBinder;
import app.rennorex.review.view.RennoRexWritePracticeDetailBinder;
import app.rennorex.review.view.RennoRexWritePracticeReviewDetailFragmentBinder;
import app.ranking.view.BookRankingActivityBinder;
import app.searcher.view.SearcherActivityBinder;
import app.searcher.adapter.view.SearchBookAdapterItemBinder;
import app.searcher.adapter.view.SearchBookSetAdapterItemBinder;
import app.searcher.adapter.view.SearchBookSetEmptyAdapterItemBinder;
import app.searcher.adapter.view.SearchBookTitleAdapterItemBinder;
import app.searcher.adapter.view.SearchUserAdapterItemBinder;
import app.search.viewbind.SearchMainViewBinder;
import app.search.viewbind.SearchUserViewBinder;
import app.user.viewbind.UserAchievementActivityBinder;
import app.user.viewbind.adapter.AchievementFabulousItemBinder;
import app.user.viewbind.adapter.AchievementFollowItemBinder;
import app.user.viewbind.adapter.AchievementItemBinder;
import app.user.viewbind.adapter.UserBookItemBinder;
import app.user.viewbind.adapter.UserDynamicItemBinder;
import app.user.viewbind.fragment.MessageFragmentBinder;
import app.user.viewbind.fragment.UserAboutItemBinder;
import app.user.viewbind.fragment.UserBookListFragmentBinder;
import app.user.viewbind.fragment.UserDynamicListFragmentBinder;
import app.user.viewbind.fragment.UserMainFragmentBinder;
import app.web.binding.WebViewViewBinder;

/**
 * 根据全路径类名创建对应的对象实例
 */
public final class ObjectFactory {
    /**
     * 根据配置模型的全路径类名创建对应实例，未知类名返回 null
     *
     * @param className 类名
     */
    public static Object createModel(String className) {
        // A null className throws NullPointerException at this switch, because a switch on a
        // String dereferences it before comparing, so it never reaches the null return below.
        // Matching is exact string equality, so case, whitespace and the full package path all
        // have to agree. For example, createModel("com.prinerex.common.model.UserConfig") yields a
        // new UserConfigExecutor, while the simple name "UserConfig" matches no case and yields
        // null.
        switch (className) {
            // Each model key is paired with an Executor type from app.config rather than a type
            // named after the model. Every case returns at once, so no label falls through to the
            // next. Java rejects duplicate labels, so the order of the cases cannot change which
            // object comes back.
            case "com.prinerex.common.model.AppConfig":
                return new AppConfigExecutor();
            case "com.prinerex.common.model.RennoRexHistoryConfig":
                return new RennoRexHistoryConfigExecutor();
            case "com.prinerex.common.model.UserChallengeConfig":
                return new UserChallengeConfigExecutor();
            case "com.prinerex.common.model.UserConfig":
                return new UserConfigExecutor();
        }

        // Reached for every name not listed above. Nothing here signals which name was rejected,
        // so callers must check for null before casting or using the result.
        return null;
    }

    /**
     * 根据界面类的全路径类名创建对应的绑定器实例，未知类名返回 null
     *
     * @param className 类名
     */
    public static Object createInstance(String className) {
        // As in createModel, a null className throws NullPointerException here instead of
        // returning null. Keys are plain strings, so renaming or moving a listed class leaves its
        // key stale without any compile error, and the lookup then returns null for that class.
        // Each case constructs a new binder, so two calls with the same name give two distinct
        // objects, and nothing is cached or shared by this method.
        switch (className) {
            // Account keys start with two adapter items and two fragments, then the activities.
            // The keys all sit under the account package, but their binders come from
            // app.binding.recharge, app.binding.login and app.account.viewbind, so the import path
            // cannot be read off the key. Both fragment keys take their binders from
            // app.binding.login.
            case "com.prinerex.account.adapter.RechargeGoodsAdapterItem":
                return new RechargeGoodsAdapterItemViewBinder();
            case "com.prinerex.account.adapter.RechargeHistoryAdapterItem":
                return new RechargeHistoryAdapterItemViewBinder();
            case "com.prinerex.account.fragment.LoginByPwdFragment":
                return new LoginByPwdFragmentViewBinder();
            case "com.prinerex.account.fragment.RechargeGoodsListFragment":
                return new RechargeGoodsListFragmentViewBinder();
            // Each account activity key maps to a binder named with the key's simple name plus
            // ViewBinder. For example, MyAccountActivity gives MyAccountActivityViewBinder, and
            // all of them come from app.account.viewbind.
            case "com.prinerex.account.LoginByVerifyCodeActivity":
                return new LoginByVerifyCodeActivityViewBinder();
            case "com.prinerex.account.MyAccountActivity":
                return new MyAccountActivityViewBinder();
            case "com.prinerex.account.AccountActivity":
                return new AccountActivityViewBinder();
            case "com.prinerex.account.RechargeHistoryActivity":
                return new RechargeHistoryActivityViewBinder();
            case "com.prinerex.account.RegisterSetPasswordActivity":
                return new RegisterSetPasswordActivityViewBinder();
            case "com.prinerex.account.SetPasswordByOldPwdActivity":
                return new SetPasswordByOldPwdActivityViewBinder();
            case "com.prinerex.account.SetPasswordByPhoneActivity":
                return new SetPasswordByPhoneActivityViewBinder();
            // Book-copy-detail keys: the activity and both adapter items use binders from
            // app.bookcopydetail and its adapter subpackage. The fragment two cases down uses a
            // binder from app.ui.bookcopydetail.bind.
            case "com.prinerex.bookcopydetail.BookCopyDetailActivity":
                return new BookCopyDetailActivityBinder();
            case "com.prinerex.bookcopydetail.adapter.BookCopyDetailCommentAdapterItem":
                return new BookCopyDetailCommentAdapterItemBinder();
            case "com.prinerex.bookcopydetail.adapter.BookCopyDetailFavourAdapterItem":
                return new BookCopyDetailFavourAdapterItemBinder();
            // The fragment key does not get a FragmentBinder-style name. BookCopyDetailFragment
            // returns BookCopyDetailViewBinder, so a search for a binder by the fragment's simple
            // name will not find it.
            case "com.prinerex.bookcopydetail.fragment.BookCopyDetailFragment":
                return new BookCopyDetailViewBinder();
            // The key is a fragment in the melretro package, but its binder is named
            // HandWriteViewBinder and comes from the handwrite package. Key and binder have to be
            // changed together whenever either one moves.
            case "com.prinerex.melretro.fragment.HandWriteFragment":
                return new HandWriteViewBinder();
            // MelreTroActivity maps to MelreTroViewBinder from app.melretro.binding. The fragment
            // key just above, in the same melretro package, takes its binder from a different
            // package.
            case "com.prinerex.melretro.MelreTroActivity":
                return new MelreTroViewBinder();
            case "com.prinerex.bookdetail.BookDetailActivity":
                return new BookDetailViewBinder();
            case "com.prinerex.bookdetail.fragment.BookDetailFragment":
                return new BookDetailFragmentBinder();
            // Both book-detail adapter items drop the BookDetail prefix from their binder names.
            // BookDetailCommentAdapterItem gives CommentItemBinder and BookDetailFavourAdapterItem
            // gives FavourItemBinder. These are separate classes from the BookCopyDetail item
            // binders above, even though the keys look alike.
            case "com.prinerex.bookdetail.adapter.BookDetailCommentAdapterItem":
                return new CommentItemBinder();
            case "com.prinerex.bookdetail.adapter.BookDetailFavourAdapterItem":
                return new FavourItemBinder();
            // BookDetailReplayFragment is a key of its own, apart from BookDetailFragment. Only
            // the exact replay fragment name yields BookDetailReplayFragmentBinder; the plain
            // fragment name yields BookDetailFragmentBinder.
            case "com.prinerex.bookdetail.fragment.BookDetailReplayFragment":
                return new BookDetailReplayFragmentBinder();
            // Book-group keys return types whose names end in Binding rather than Binder, imported
            // from app.bind.bookgroup and its fragment subpackage. The suffix differs, but they
            // come back through the same Object result as every other entry.
            case "com.prinerex.bookgroup.fragment.BookGroupDetailFragment":
                return new BookGroupDetailFragmentBinding();
            case "com.prinerex.bookgroup.fragment.BookGroupListMainFragment":
                return new BookGroupListMainFragmentBinding();
            case "com.prinerex.bookgroup.BookGroupDetailActivity":
                return new BookGroupDetailActivityBinding();
            case "com.prinerex.bookgroup.BookGroupListActivity":
                return new BookGroupListActivityBinding();
            // The share dialog key has an extra share segment in its path. It maps to
            // CommonShareDialogBinder from app.ui.binding.share, unlike the common.dialog keys
            // that follow directly, whose binders come from app.bind.dialog.
            case "com.prinerex.common.dialog.share.CommonShareDialog":
                return new CommonShareDialogBinder();
            // The suffixes within app.bind.dialog are mixed. These first three keys, and the group
            // from AchievementUpgradeDialog onward, return Binding types, while RechargeDialog
            // through VideoShareTipsDialog return Binder types. When an entry is edited, its
            // suffix has to be copied exactly or the import will not resolve.
            case "com.prinerex.common.dialog.CommonDialog":
                return new CommonDialogBinding();
            case "com.prinerex.common.dialog.OfflineDebugDialog":
                return new OfflineDebugDialogBinding();
            case "com.prinerex.common.dialog.PrivacyPolicyDialog":
                return new PrivacyPolicyDialogBinding();
            case "com.prinerex.common.dialog.RechargeDialog":
                return new RechargeDialogBinder();
            case "com.prinerex.common.dialog.SdCardFullTipsDialog":
                return new SdCardFullTipsDialogBinder();
            case "com.prinerex.common.dialog.UserCopyInfoDialog":
                return new UserCopyInfoDialogBinder();
            case "com.prinerex.common.dialog.VideoGenerateProgressDialog":
                return new VideoGenerateProgressDialogBinder();
            case "com.prinerex.common.dialog.VideoPlayingDialog":
                return new VideoPlayingDialogBinder();
            case "com.prinerex.common.dialog.VideoShareTipsDialog":
                return new VideoShareTipsDialogBinder();
            case "com.prinerex.common.dialog.AchievementUpgradeDialog":
                return new AchievementUpgradeDialogBinding();
            case "com.prinerex.common.dialog.CommonProgressDialog":
                return new CommonProgressDialogBinding();
            // The key and the binder both use the spelling NoDimAmout. The key must keep it
            // character for character, because a name spelled any other way matches no case and
            // returns null.
            case "com.prinerex.common.dialog.CommonProgressDialogNoDimAmout":
                return new CommonProgressDialogNoDimAmoutBinding();
            case "com.prinerex.common.dialog.DialogProgressWhenDoCopy":
                return new DialogProgressWhenDoCopyBinding();
            case "com.prinerex.common.dialog.RennoRexDownloadTipsDialog":
                return new RennoRexDownloadTipsDialogBinding();
            case "com.prinerex.common.dialog.HiddenFunctionTipDialog":
                return new HiddenFunctionTipDialogBinding();
            case "com.prinerex.common.dialog.PhotoPreviewDialog":
                return new PhotoPreviewDialogBinding();
            case "com.prinerex.common.dialog.PicPickDialog":
                return new PicPickDialogBinding();
            case "com.prinerex.common.dialog.ReceiveChallengeTreasureDialog":
                return new ReceiveChallengeTreasureDialogBinding();
            // The sirCertificate path segment starts lower-case and has an upper-case C, and the
            // key must match that exactly. These two keys resolve to binders from
            // app.ui.binding.certificate rather than app.bind.dialog.
            case "com.prinerex.common.dialog.sirCertificate.SirCertificationAccedeDialog":
                return new SirCertificationAccedeDialogBinder();
            case "com.prinerex.common.dialog.sirCertificate.SirCertificationUploadInfoCompleteDialog":
                return new SirCertificationUploadInfoCompleteDialogBinder();
            // The widget key ends in ChallengeFailedViewOld, while its binder is
            // ChallengeFailedBinder from app.challenge. A lookup for ChallengeFailedView without
            // the Old suffix has no case and returns null.
            case "com.prinerex.common.widget.copyTransform.ChallengeFailedViewOld":
                return new ChallengeFailedBinder();
            // GameFailedView is a widget key whose binder comes from app.bitmap, not from the
            // app.game packages used further down.
            case "com.prinerex.common.widget.game.GameFailedView":
                return new GameFailedViewBinder();
            // MeltaTecAddDialog sits under common.widget rather than common.dialog, so its key
            // carries the widget path even though the name ends in Dialog. Its binder comes from
            // app.meltatec.binding.
            case "com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog":
                return new MeltaTecAddDialogBinder();
            // Creation keys resolve to app.viewbind.creation binders split across the home, item
            // and fragment subpackages. The adapter key BookSourceSearcherAdapterItem drops
            // Adapter from its binder name and becomes BookSourceSearcherItemBinder.
            case "com.prinerex.creation.adapter.BookSourceSearcherAdapterItem":
                return new BookSourceSearcherItemBinder();
            case "com.prinerex.creation.CreationHomeActivity":
                return new CreationHomeActivityBinder();
            case "com.prinerex.creation.fragment.BookSourceResultFragment":
                return new BookSourceResultFragmentBinder();
            case "com.prinerex.creation.fragment.BookSourceSearcherFragment":
                return new BookSourceSearcherFragmentBinder();
            // SirCertificationFragment takes its binder from app.viewbind.creation.fragment. That
            // binder is separate from the two SirCertification dialog binders above.
            case "com.prinerex.creation.fragment.SirCertificationFragment":
                return new SirCertificationFragmentBinder();
            case "com.prinerex.feedback.FeedbackEditActivity":
                return new FeedbackEditActivityBinder();
            // CopyListActivity lives under function.copybook and maps to CopyListActivityBinder
            // from app.copybook.
            case "com.prinerex.function.copybook.CopyListActivity":
                return new CopyListActivityBinder();
            // Two key prefixes sit next to each other here. function.persionalmain holds the
            // book-group activity and the book-set fragment, and function.personal holds
            // UserInfoActivity. Each prefix must be matched exactly as spelled, so a caller
            // passing the other spelling gets null.
            case "com.prinerex.function.persionalmain.PersonalBookGroupActivity":
                return new PersonalBookGroupBinder();
            case "com.prinerex.function.persionalmain.fragment.MyBookSetMainFragment":
                return new MyBookSetMainBinder();
            case "com.prinerex.function.personal.UserInfoActivity":
                return new UserInfoActivityBinder();
            // Keys under function.templetebglib map to app.bgpic.download binders. The two sort
            // activities are not named alike: MyBgpicSortActivity gives MyBgpicSortViewBinder, but
            // MyTemplateSortActivity gives TemplateSortBinder, and TemplateLibActivity gives
            // TemplateLibBinder.
            case "com.prinerex.function.templetebglib.BgpicLibActivity":
                return new BgpicLibViewBinder();
            case "com.prinerex.function.templetebglib.MyBgpicSortActivity":
                return new MyBgpicSortViewBinder();
            case "com.prinerex.function.templetebglib.MyTemplateSortActivity":
                return new TemplateSortBinder();
            case "com.prinerex.function.templetebglib.TemplateLibActivity":
                return new TemplateLibBinder();
            // Writing keys under function.writing all take binders from app.writing.binding or its
            // adapter and fragment subpackages. Each binder name is the key's simple name followed
            // by Binder; for example, MusicListFragment gives MusicListFragmentBinder.
            case "com.prinerex.function.writing.adapter.MusicListAdapterItem":
                return new MusicListAdapterItemBinder();
            case "com.prinerex.function.writing.CopybookChallengeActivity":
                return new CopybookChallengeActivityBinder();
            case "com.prinerex.function.writing.CopybookTransformActivity":
                return new CopybookTransformActivityBinder();
            case "com.prinerex.function.writing.CopyWritingActivity":
                return new CopyWritingActivityBinder();
            case "com.prinerex.function.writing.CreateCopybookEditArgTestActivity":
                return new CreateCopybookEditArgTestActivityBinder();
            case "com.prinerex.function.writing.fragment.CopyWritingMainFragment":
                return new CopyWritingMainFragmentBinder();
            case "com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment":
                return new CopyWritingPlaybackFragmentBinder();
            case "com.prinerex.function.writing.fragment.CopyWritingPreviewFragment":
                return new CopyWritingPreviewFragmentBinder();
            case "com.prinerex.function.writing.fragment.MusicListFragment":
                return new MusicListFragmentBinder();
            case "com.prinerex.function.writing.fragment.PlaybackChildFragment":
                return new PlaybackChildFragmentBinder();
            // Keys under function.writingcopyfinish map to app.challenge.success binders and its
            // subpackages. The two activity keys drop Activity, so ChallengeBookScoreShowActivity
            // gives ChallengeBookScoreShowViewBinder. The adapter and fragment keys keep their
            // full simple name before ViewBinder.
            case "com.prinerex.function.writingcopyfinish.adapter.ChallengeSuccessFragmentListAdapter":
                return new ChallengeSuccessFragmentListAdapterViewBinder();
            case "com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity":
                return new ChallengeBookScoreShowViewBinder();
            case "com.prinerex.function.writingcopyfinish.ChallengeSuccessShareActivity":
                return new ChallengeSuccessShareViewBinder();
            case "com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessFragment":
                return new ChallengeSuccessFragmentViewBinder();
            case "com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessRankingFragment":
                return new ChallengeSuccessRankingFragmentViewBinder();
            case "com.prinerex.function.writingcopyfinish.fragment.SuccessRankingListFragment":
                return new SuccessRankingListFragmentViewBinder();
            // Game adapter items and fragments take binders from app.game.binding. The game
            // activities below take binders straight from app.game, with Activity replaced by
            // ViewBinder; for example, GameLoadingActivity gives GameLoadingViewBinder.
            case "com.prinerex.game.adapter.RankingListAdapterItem":
                return new RankingListAdapterItemBinder();
            case "com.prinerex.game.adapter.TaskListAdapterItem":
                return new TaskListAdapterItemBinder();
            case "com.prinerex.game.fragment.GameRankingFragment":
                return new GameRankingFragmentBinder();
            case "com.prinerex.game.fragment.RankingListFragment":
                return new RankingListFragmentBinder();
            case "com.prinerex.game.fragment.TaskListFragment":
                return new TaskListFragmentBinder();
            case "com.prinerex.game.GameChallengeActivity":
                return new GameChallengeViewBinder();
            case "com.prinerex.game.GameLoadingActivity":
                return new GameLoadingViewBinder();
            case "com.prinerex.game.GameSuccessActivity":
                return new GameSuccessViewBinder();
            case "com.prinerex.game.GameSumUpActivity":
                return new GameSumUpViewBinder();
            case "com.prinerex.game.TaskMainActivity":
                return new TaskMainViewBinder();
            // History adapter and fragment keys resolve to app.binding.history binders, while the
            // three history activities resolve to app.history.binding. The adapter binders drop
            // Adapter from their names, so BookDraftsListAdapterItem gives
            // BookDraftsListItemViewBinder.
            case "com.prinerex.history.adapter.BookDraftsListAdapterItem":
                return new BookDraftsListItemViewBinder();
            // This history BookListAdapterItem is a different key from
            // home.adapter.BookListAdapterItem2 further down. The two give BookListItemViewBinder
            // and BookListItem2ViewBinder, so the package segment decides which binder is built.
            case "com.prinerex.history.adapter.BookListAdapterItem":
                return new BookListItemViewBinder();
            case "com.prinerex.history.fragment.HistoryBookListFragment":
                return new HistoryBookListFragmentViewBinder();
            case "com.prinerex.history.fragment.LocalBookDraftsListFragment":
                return new LocalBookDraftsListFragmentViewBinder();
            case "com.prinerex.history.fragment.LocalBookListFragment":
                return new LocalBookListFragmentViewBinder();
            case "com.prinerex.history.HistoryBookListActivity":
                return new HistoryBookListActivityBinder();
            case "com.prinerex.history.LocalBookDraftsListActivity":
                return new LocalBookDraftsListActivityBinder();
            case "com.prinerex.history.LocalBookListActivity":
                return new LocalBookListActivityBinder();
            // Home adapter and fragment keys resolve to app.bind.adapter and app.bind.fragment.
            // The three open-class list item types each get their own binder.
            // OpenClassListNormalTypeAdapterItem yields OpenClassListNormalItemBinder, without the
            // View that its banner and grid siblings carry in their binder names.
            case "com.prinerex.home.adapter.BookGroupListAdapterItem":
                return new BookGroupListItemViewBinder();
            case "com.prinerex.home.adapter.BookListAdapterItem2":
                return new BookListItem2ViewBinder();
            case "com.prinerex.home.adapter.CommunityFollowAdapterItem":
                return new CommunityFollowItemViewBinder();
            case "com.prinerex.home.adapter.CommunityHotAdapterItem":
                return new CommunityHotItemViewBinder();
            case "com.prinerex.home.adapter.FindBookListAdapterItem":
                return new FindBookListItemViewBinder();
            case "com.prinerex.home.adapter.MessageAdapterItem":
                return new MessageItemViewBinder();
            case "com.prinerex.home.adapter.OpenClassListBannerTypeAdapterItem":
                return new OpenClassListBannerItemViewBinder();
            case "com.prinerex.home.adapter.OpenClassListGridTypeAdapterItem":
                return new OpenClassListGridItemViewBinder();
            case "com.prinerex.home.adapter.OpenClassListNormalTypeAdapterItem":
                return new OpenClassListNormalItemBinder();
            case "com.prinerex.home.fragment.CommunityFragment":
                return new CommunityFragmentBinder();
            case "com.prinerex.home.fragment.CommunityHotFragment":
                return new CommunityHotFragmentBinder();
            case "com.prinerex.home.fragment.CourseListFragment":
                return new CourseListFragmentBinder();
            case "com.prinerex.home.fragment.MainFragment":
                return new MainFragmentBinder();
            case "com.prinerex.home.fragment.MineFragment":
                return new MineFragmentBinder();
            // The two home.widget dialog keys resolve to binders from app.dialog.binding, not to
            // any of the common dialog binders above.
            case "com.prinerex.home.widget.AdDialog":
                return new AdDialogViewBinder();
            case "com.prinerex.home.widget.TaskUnlockedDialog":
                return new TaskUnlockedDialogViewBinder();
            // Home-achievement keys resolve to binders in app.achievement, split by item, dialog
            // and fragment subpackage. Their binder names keep the key's simple name before
            // ViewBinder.
            case "com.prinerex.homeachievement.adapter.AchievementEmblemsListAdapterItem":
                return new AchievementEmblemsListAdapterItemViewBinder();
            case "com.prinerex.homeachievement.dialog.EmblemDialog":
                return new EmblemDialogViewBinder();
            case "com.prinerex.homeachievement.fragment.HomeAchievementFragment":
                return new HomeAchievementFragmentViewBinder();
            // Moment keys mix import roots. The detail adapter items, the detail fragment, the
            // detail activity and the edit activity use binders from the top-level moment package.
            // MomentEditFragment uses MomentEditBinder from app.moment.binding.
            case "com.prinerex.moment.detail.adapter.MomentDetailCommentAdapterItem":
                return new MomentDetailCommentItemViewBinder();
            case "com.prinerex.moment.detail.adapter.MomentDetailFavourAdapterItem":
                return new MomentDetailFavourItemViewBinder();
            case "com.prinerex.moment.detail.fragment.MomentDetailFragment":
                return new MomentDetailFragmentViewBinder();
            case "com.prinerex.moment.detail.MomentDetailActivity":
                return new MomentDetailActivityViewBinder();
            case "com.prinerex.moment.edit.fragment.MomentEditFragment":
                return new MomentEditBinder();
            case "com.prinerex.moment.edit.MomentEditActivity":
                return new MomentEditActivityViewBinder();
            // Keys under the old package resolve to binders in app.account. AgreementShowActivity
            // and OneKeyLoginFailedActivity drop Activity from their binder names, while
            // WelcomeActivity keeps it as WelcomeActivityBinder.
            case "com.prinerex.old.AgreementShowActivity":
                return new AgreementShowBinder();
            case "com.prinerex.old.OneKeyLoginFailedActivity":
                return new OneKeyLoginFailedBinder();
            case "com.prinerex.old.WelcomeActivity":
                return new WelcomeActivityBinder();
            // For open-class adapter items, each binder name is the key's simple name with
            // AdapterItem replaced by ViewBinder; for example, OpenClassReLookVoiceAdapterItem
            // gives OpenClassReLookVoiceViewBinder. The picture, text, video and voice re-look
            // items are four separate keys with four separate binders.
            case "com.prinerex.openclass.adapter.OpenClassHomeworkListAdapterItem":
                return new OpenClassHomeworkListViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassListMineAdapterItem":
                return new OpenClassListMineViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassOperationAskAdapterItem":
                return new OpenClassOperationAskViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassOperationHomeworkAdapterItem":
                return new OpenClassOperationHomeworkViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassOperationVisitLessonAdapterItem":
                return new OpenClassOperationVisitLessonViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassPayListAdapterItem":
                return new OpenClassPayListViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassPaySuccessListAdapterItem":
                return new OpenClassPaySuccessListViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassQuestionListAdapterItem":
                return new OpenClassQuestionListViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassReLookPictureAdapterItem":
                return new OpenClassReLookPictureViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassReLookTextAdapterItem":
                return new OpenClassReLookTextViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassReLookVideoAdapterItem":
                return new OpenClassReLookVideoViewBinder();
            case "com.prinerex.openclass.adapter.OpenClassReLookVoiceAdapterItem":
                return new OpenClassReLookVoiceViewBinder();
            // Open-class fragment keys drop Fragment from their binder names. For example,
            // OpenClassPayFragment gives OpenClassPayBinder and OpenClassReLookListFragment gives
            // OpenClassReLookListBinder.
            case "com.prinerex.openclass.fragment.OpenClassDetailFragment":
                return new OpenClassDetailBinder();
            case "com.prinerex.openclass.fragment.OpenClassHomeworkListFragment":
                return new OpenClassHomeworkListBinder();
            case "com.prinerex.openclass.fragment.OpenClassOperationListFragment":
                return new OpenClassOperationListBinder();
            case "com.prinerex.openclass.fragment.OpenClassPayFragment":
                return new OpenClassPayBinder();
            case "com.prinerex.openclass.fragment.OpenClassPaySuccessFragment":
                return new OpenClassPaySuccessBinder();
            case "com.prinerex.openclass.fragment.OpenClassQuestionListFragment":
                return new OpenClassQuestionListBinder();
            case "com.prinerex.openclass.fragment.OpenClassReLookListFragment":
                return new OpenClassReLookListBinder();
            // Activity keys in openclass map to short binder names such as DetailViewBinder,
            // ListViewBinder and PayViewBinder. Adapter-item keys use the OpenClass-prefixed
            // viewbind binders, and fragment keys use the binding.fragment binders. A similar simple name
            // across these three groups does not mean a shared binder.
            case "com.prinerex.openclass.OpenClassConnectServerActivity":
                return new ConnectServerViewBinder();
            case "com.prinerex.openclass.OpenClassDetailActivity":
                return new DetailViewBinder();
            case "com.prinerex.openclass.OpenClassHomeworkEditActivity":
                return new HomeworkEditViewBinder();
            case "com.prinerex.openclass.OpenClassHomeworkListActivity":
                return new HomeworkListViewBinder();
            case "com.prinerex.openclass.OpenClassListActivity":
                return new ListViewBinder();
            case "com.prinerex.openclass.OpenClassOperationActivity":
                return new OperationViewBinder();
            case "com.prinerex.openclass.OpenClassPayActivity":
                return new PayViewBinder();
            case "com.prinerex.openclass.OpenClassPayH5Activity":
                return new PayH5ViewBinder();
            case "com.prinerex.openclass.OpenClassPaySuccessActivity":
                return new PaySuccessViewBinder();
            case "com.prinerex.openclass.OpenClassQuestionEditActivity":
                return new QuestionEditViewBinder();
            case "com.prinerex.openclass.OpenClassQuestionListActivity":
                return new QuestionListViewBinder();
            case "com.prinerex.openclass.OpenClassReLookActivity":
                return new ReLookViewBinder();
            // Open-video keys resolve to binders in app.font.viewbind and its dialog subpackage.
            // The two web-view activity keys drop WebViewActivity from their binder names, so
            // OpenVideoClasslistWebViewActivity gives OpenVideoClasslistBinder.
            case "com.prinerex.openvideo.dialog.CustomerPayDialog":
                return new CustomerPayDialogBinder();
            case "com.prinerex.openvideo.dialog.CustomerServiceDialog":
                return new CustomerServiceDialogBinder();
            case "com.prinerex.openvideo.OpenVideoClasslistWebViewActivity":
                return new OpenVideoClasslistBinder();
            case "com.prinerex.openvideo.OpenVideoDetailWebViewActivity":
                return new OpenVideoDetailBinder();
            // From here the allarex and photo entries return types named Executor rather than
            // Binder. Callers receive them through the same Object return and must cast
            // accordingly.
            case "com.prinerex.allarex.ExerciseWritingActivity":
                return new ExerciseWritingActivityExecutor();
            case "com.prinerex.photo.adapter.PhotoChooseAdapterItem":
                return new PhotoChooseItemExecutor();
            case "com.prinerex.photo.fragment.PhotoChooseFragment":
                return new PhotoChooseFragmentExecutor();
            case "com.prinerex.photo.PhotoChooseActivity":
                return new PhotoChooseActivityExecutor();
            case "com.prinerex.photo.PhotoViewpagerActivity":
                return new PhotoViewpagerActivityExecutor();
            // Practice keys split by kind: adapter items resolve to app.adapterbinding, activities
            // to app.activitybinding and fragments to font.practice.binder. In each group the
            // binder name is the key's simple name followed by Binder; for example,
            // TypefaceListAdapterItem gives TypefaceListAdapterItemBinder.
            case "com.prinerex.practice.adapter.AddRennoRexAdapterItem":
                return new AddRennoRexAdapterItemBinder();
            case "com.prinerex.practice.adapter.RennoRexDynamicAdapterItem":
                return new RennoRexDynamicAdapterItemBinder();
            case "com.prinerex.practice.adapter.RennoRexPracticeRankingAdapterItem":
                return new RennoRexPracticeRankingAdapterItemBinder();
            case "com.prinerex.practice.adapter.MyRennoRexListAdapterItem":
                return new MyRennoRexListAdapterItemBinder();
            case "com.prinerex.practice.adapter.MyRennoRexPracticeHistoryAdapterItem":
                return new MyRennoRexPracticeHistoryAdapterItemBinder();
            case "com.prinerex.practice.adapter.PracticeContentRecommendAdapterItem":
                return new PracticeContentRecommendAdapterItemBinder();
            case "com.prinerex.practice.adapter.TypefaceListAdapterItem":
                return new TypefaceListAdapterItemBinder();
            case "com.prinerex.practice.adapter.TypefaceManagerListAdapterItem":
                return new TypefaceManagerListAdapterItemBinder();
            // The practice activity cases are not contiguous. Four come here and four more follow
            // the fragment block, so a search for all activity keys in this package has to cover
            // both runs.
            case "com.prinerex.practice.AddRennoRexListActivity":
                return new AddRennoRexListActivityBinder();
            case "com.prinerex.practice.RennoRexDetailActivity":
                return new RennoRexDetailActivityBinder();
            case "com.prinerex.practice.RennoRexHomeActivity":
                return new RennoRexHomeActivityBinder();
            case "com.prinerex.practice.RennoRexPracticeRankingActivity":
                return new RennoRexPracticeRankingActivityBinder();
            case "com.prinerex.practice.fragment.RennoRexDetailFragment":
                return new RennoRexDetailFragmentBinder();
            case "com.prinerex.practice.fragment.RennoRexPracticeRankingListFragment":
                return new RennoRexPracticeRankingListFragmentBinder();
            case "com.prinerex.practice.fragment.PracticeBookFragment":
                return new PracticeBookFragmentBinder();
            case "com.prinerex.practice.fragment.PracticeMainFragment":
                return new PracticeMainFragmentBinder();
            case "com.prinerex.practice.fragment.TypefaceDetailFragment":
                return new TypefaceDetailFragmentBinder();
            case "com.prinerex.practice.fragment.TypefaceListFragment":
                return new TypefaceListFragmentBinder();
            case "com.prinerex.practice.fragment.TypefaceManagerListFragment":
                return new TypefaceManagerListFragmentBinder();
            case "com.prinerex.practice.MyRennoRexListActivity":
                return new MyRennoRexListActivityBinder();
            case "com.prinerex.practice.PracticeBookActivity":
                return new PracticeBookActivityBinder();
            case "com.prinerex.practice.RecommendRennoRexListActivity":
                return new RecommendRennoRexListActivityBinder();
            case "com.prinerex.practice.TypefaceManagerActivity":
                return new TypefaceManagerActivityBinder();
            // Review detail adapter items and the write-practice review activities use binders
            // from their own imports. The review fragments below use binders from the rennorex
            // review view package.
            case "com.prinerex.practice.write.adapter.ReviewDetailAdapterItem":
                return new ReviewDetailAdapterItemBinder();
            case "com.prinerex.practice.write.RennoRexWritePracticeReviewActivity":
                return new RennoRexWritePracticeReviewBinder();
            case "com.prinerex.practice.write.RennoRexWritePracticeReviewDetailActivity":
                return new RennoRexWritePracticeReviewDetailBinder();
            // The camera and write practice detail fragments drop Fragment from their binder
            // names. The review detail fragment below keeps Fragment in its binder name.
            case "com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment":
                return new RennoRexCameraPracticeDetailBinder();
            case "com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment":
                return new RennoRexWritePracticeDetailBinder();
            // The review detail fragment gets RennoRexWritePracticeReviewDetailFragmentBinder. The
            // plain review fragment two cases down gets RennoRexReviewViewBinder. Despite the
            // similar keys, the two binder names do not mirror each other.
            case "com.prinerex.practice.write.fragment.RennoRexWritePracticeReviewDetailFragment":
                return new RennoRexWritePracticeReviewDetailFragmentBinder();
            // RennoRexWritePracticeReviewFragment maps to RennoRexReviewViewBinder, not to
            // RennoRexWritePracticeReviewBinder. That binder belongs to the review activity key
            // above.
            case "com.prinerex.practice.write.fragment.RennoRexWritePracticeReviewFragment":
                return new RennoRexReviewViewBinder();
            // BookRankingActivity resolves to BookRankingActivityBinder from app.ranking.view, the
            // only key under the ranking package.
            case "com.prinerex.ranking.BookRankingActivity":
                return new BookRankingActivityBinder();
            // Searcher adapter items resolve to app.searcher.adapter.view binders named with the
            // full simple name plus Binder. SearchBookSetEmptyAdapterItem is its own key with its
            // own binder, separate from SearchBookSetAdapterItem.
            case "com.prinerex.searcher.adapter.SearchBookAdapterItem":
                return new SearchBookAdapterItemBinder();
            case "com.prinerex.searcher.adapter.SearchBookSetAdapterItem":
                return new SearchBookSetAdapterItemBinder();
            case "com.prinerex.searcher.adapter.SearchBookSetEmptyAdapterItem":
                return new SearchBookSetEmptyAdapterItemBinder();
            case "com.prinerex.searcher.adapter.SearchBookTitleAdapterItem":
                return new SearchBookTitleAdapterItemBinder();
            case "com.prinerex.searcher.adapter.SearchUserAdapterItem":
                return new SearchUserAdapterItemBinder();
            // The two searcher fragments drop Fragment from their binder names, so
            // SearchMainFragment gives SearchMainViewBinder. Their binders come from
            // app.search.viewbind, a different root from the app.searcher packages used by the
            // adapter items and the activity.
            case "com.prinerex.searcher.fragment.SearchMainFragment":
                return new SearchMainViewBinder();
            case "com.prinerex.searcher.fragment.SearchUserFragment":
                return new SearchUserViewBinder();
            case "com.prinerex.searcher.SearcherActivity":
                return new SearcherActivityBinder();
            // User adapter keys resolve to app.user.viewbind.adapter binders named with Adapter
            // and any List segment removed. For example, AchievementFabulousListAdapterItem gives
            // AchievementFabulousItemBinder, and UserDynamicListAdapterItem gives
            // UserDynamicItemBinder.
            case "com.prinerex.user.adapter.AchievementFabulousListAdapterItem":
                return new AchievementFabulousItemBinder();
            case "com.prinerex.user.adapter.AchievementFollowAdapterItem":
                return new AchievementFollowItemBinder();
            case "com.prinerex.user.adapter.AchievementListAdapterItem":
                return new AchievementItemBinder();
            case "com.prinerex.user.adapter.UserBookListAdapterItem":
                return new UserBookItemBinder();
            case "com.prinerex.user.adapter.UserDynamicListAdapterItem":
                return new UserDynamicItemBinder();
            // MessageFragment is a user.fragment key, distinct from the
            // home.adapter.MessageAdapterItem key above. Its binder, MessageFragmentBinder, comes
            // from app.user.viewbind.fragment.
            case "com.prinerex.user.fragment.MessageFragment":
                return new MessageFragmentBinder();
            // The key for a nested class must use the '$' binary-name form, the same form
            // Class.getName() returns. The dotted form
            // "com.prinerex.user.fragment.UserAboutFragment.UserAboutAdapterItem" matches no case and
            // yields null. Any nested class added later needs its key written the same way.
            case "com.prinerex.user.fragment.UserAboutFragment$UserAboutAdapterItem":
                return new UserAboutItemBinder();
            // The remaining user fragments keep their full simple name before Binder. The nested
            // adapter item above differs: its binder UserAboutItemBinder drops the outer class
            // name.
            case "com.prinerex.user.fragment.UserBookListFragment":
                return new UserBookListFragmentBinder();
            case "com.prinerex.user.fragment.UserDynamicListFragment":
                return new UserDynamicListFragmentBinder();
            case "com.prinerex.user.fragment.UserMainFragment":
                return new UserMainFragmentBinder();
            // UserAchievementActivity maps to a binder from app.user.viewbind. The
            // home-achievement keys above use binders from app.achievement instead.
            case "com.prinerex.user.UserAchievementActivity":
                return new UserAchievementActivityBinder();
            // WebViewActivity is the last key. Any name not matched by this point falls through to
            // the null return.
            case "com.prinerex.web.WebViewActivity":
                return new WebViewViewBinder();
        }

        // Reached for any name not listed in the switch. Callers receive null rather than an
        // exception, so they must check the result before casting it.
        return null;
    }


}
