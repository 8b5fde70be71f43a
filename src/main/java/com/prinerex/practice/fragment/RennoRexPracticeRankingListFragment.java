/*
 * Shows the practice ranking for the item whose id and type come from the arguments, loaded by
 * RennoRexPracticeRankingListPresenter. List rows use RennoRexPracticeRankingAdapterItem, and two
 * header areas show the top three and the current user's own entry. updateHeader and
 * updateMyPracticeInfo do not touch views directly: each builds a join point and an around closure
 * and hands them to ThreadAspect.onMainExecutor, which later calls the matching static body. The
 * container clicks read the top-three list kept in mHeaderInfoList to open a user's home page.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.http.model.resp.ModelPracticePeopleInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.practice.adapter.RennoRexPracticeRankingAdapterItem;
import com.prinerex.practice.presenter.RennoRexPracticeRankingListPresenter;
import com.prinerex.practice.write.RennoRexWritePracticeDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Presenter(RennoRexPracticeRankingListPresenter.class)
public class RennoRexPracticeRankingListFragment extends BaseListFragment<RennoRexPracticeRankingListPresenter, ModelPracticePeopleInfo> {

    /**
     * Static join point descriptions for updateHeader and updateMyPracticeInfo. ajc$preClinit
     * fills them once in the static initializer, so both exist before any instance calls those
     * methods.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    public ImageView iv_user_header;
    public ImageView iv_user_header_1;
    public ImageView iv_user_header_2;
    public ImageView iv_user_header_3;
    public TextView tv_user_name;
    public TextView tv_user_name_1;
    public TextView tv_user_name_2;
    public TextView tv_user_name_3;
    public TextView tv_desc;
    public TextView tv_score_1;
    public TextView tv_score_2;
    public TextView tv_score_3;
    public TextView tv_complete_state_1;
    public TextView tv_complete_state_2;
    public TextView tv_complete_state_3;
    public TextView tv_ranking;
    public ViewGroup vg_my_practice_container_out;
    public ViewGroup vg_my_practice_container_in;
    public ViewGroup vg_top_three;
    public ViewGroup vg_container_1;
    public ViewGroup vg_container_2;
    public ViewGroup vg_container_3;

    /**
     * Holds the last non-empty list passed to updateHeader. It is null until then and is not
     * cleared when a later list is empty.
     */
    public ArrayList<ModelPracticePeopleInfo> mHeaderInfoList;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("RennoRexPracticeRankingListFragment.java", RennoRexPracticeRankingListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateHeader", "com.prinerex.practice.fragment.RennoRexPracticeRankingListFragment", "java.util.ArrayList", "headerList", "", "void"), 78);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateMyPracticeInfo", "com.prinerex.practice.fragment.RennoRexPracticeRankingListFragment", "com.prinerex.common.http.model.resp.ModelPracticePeopleInfo:int", "myInfo:ranking", "", "void"), 94);
    }

    @Override public int layoutId() {
        return R.layout.fragment_font_book_practice_ranking;
    }

    @Override public void initData(Bundle bundle) {
        Bundle data = getArguments();
        if (data == null) return;
        String rennoRexId = data.getString("bundle_key_font_book_id");
        String rennoRexType = data.getString("bundle_key_font_book_type");
        getPresenter().requestPracticeRankingData(rennoRexId, rennoRexType);
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            // Forwards this fragment's own arguments unchanged to the practice detail screen, then
            // finishes the current activity.
            case R.id.tv_continue_refueling:
                intent2Activity(RennoRexWritePracticeDetailActivity.class, getArguments());
                activityFinish();
                break;
            case R.id.vg_container_1:
                // Each container maps to one list position: 0, 1 or 2. The size check guards the
                // get, and a null entry at that position does nothing.
                if (mHeaderInfoList != null && mHeaderInfoList.size() > 0) {
                    ModelPracticePeopleInfo headerInfo = mHeaderInfoList.get(0);
                    if (headerInfo == null) return;
                    intent2UserHomeActivity(headerInfo.user_id);
                }
                break;
            case R.id.vg_container_2:
                if (mHeaderInfoList != null && mHeaderInfoList.size() > 1) {
                    ModelPracticePeopleInfo headerInfo = mHeaderInfoList.get(1);
                    if (headerInfo == null) return;
                    intent2UserHomeActivity(headerInfo.user_id);
                }
                break;
            case R.id.vg_container_3:
                if (mHeaderInfoList != null && mHeaderInfoList.size() > 2) {
                    ModelPracticePeopleInfo headerInfo = mHeaderInfoList.get(2);
                    if (headerInfo == null) return;
                    intent2UserHomeActivity(headerInfo.user_id);
                }
                break;
            // The own-entry avatar always opens the home page for the user id held by UserConfig,
            // not for a list entry.
            case R.id.iv_user_header:
                intent2UserHomeActivity(UserConfig.getInstance().getUserId());
                break;
        }
    }

    private void intent2UserHomeActivity(String userId) {
        Bundle data = new Bundle();
        data.putString("bundle_key_user_id", userId);
        QsHelper.intent2Activity(UserHomeActivity.class, data);
    }


    @Override public QsListAdapterItem<ModelPracticePeopleInfo> getListAdapterItem(int position) {
        return new RennoRexPracticeRankingAdapterItem();
    }

    // Hands the body to ThreadAspect so that it runs on the main thread.
    @ThreadPoint(ThreadType.MAIN)
    public void updateHeader(ArrayList<ModelPracticePeopleInfo> headerList) {
        try {
            // The order in args must match the indices AjcClosure1.run reads: state[0] is the
            // fragment, state[1] the list, state[2] the join point.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, headerList);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, headerList, point};
            aspect.onMainExecutor(new RennoRexPracticeRankingListFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ lets any Throwable, checked or not, leave this method without being
            // declared.
            throw rethrow$(throwable);
        }
    }

    public static final void updateHeader_aroundBody0(RennoRexPracticeRankingListFragment fragment, ArrayList<ModelPracticePeopleInfo> headerList, JoinPoint point) {
        // A null or empty list hides the whole top-three area and leaves mHeaderInfoList as it
        // was.
        if (headerList == null || headerList.isEmpty()) {
            fragment.vg_top_three.setVisibility(View.GONE);
        } else {
            fragment.vg_top_three.setVisibility(View.VISIBLE);
            fragment.mHeaderInfoList = headerList;
            int size = headerList.size();
            L.i(fragment.initTag(), "updateBanner... size:" + size);
            // Slots past the list size get null, which setUiData turns into an invisible
            // container. With two entries, slots one and two are filled and slot three is hidden.
            fragment.setUiData(size > 0 ? headerList.get(0) : null, fragment.iv_user_header_1, fragment.tv_user_name_1, fragment.tv_complete_state_1, fragment.tv_score_1, fragment.vg_container_1);
            fragment.setUiData(size > 1 ? headerList.get(1) : null, fragment.iv_user_header_2, fragment.tv_user_name_2, fragment.tv_complete_state_2, fragment.tv_score_2, fragment.vg_container_2);
            fragment.setUiData(size > 2 ? headerList.get(2) : null, fragment.iv_user_header_3, fragment.tv_user_name_3, fragment.tv_complete_state_3, fragment.tv_score_3, fragment.vg_container_3);
        }
    }

    /**
     * Fills one podium slot with a circular avatar, the name, a completion text and the average
     * score through score_replace. The completion text is either complete_all or "完成N页", with N
     * from page_count. With null info it only sets the container to INVISIBLE, which keeps its
     * space; the filled branch does not change the container's visibility.
     */
    private void setUiData(ModelPracticePeopleInfo peopleInfo, ImageView iv_header_img, TextView tv_user_name, TextView tv_complete_state, TextView tv_score, ViewGroup vg_container) {
        if (peopleInfo != null) {
            QsHelper.getImageHelper().createRequest(this).circleCrop().load(peopleInfo.user_img).into(iv_header_img);
            tv_user_name.setText(peopleInfo.user_name);
            if (peopleInfo.isComplete()) {
                tv_complete_state.setText(R.string.complete_all);
            } else {
                tv_complete_state.setText(String.valueOf("完成" + peopleInfo.page_count + "页"));
            }
            tv_score.setText(QsHelper.getString(R.string.score_replace, peopleInfo.average_score));
        } else {
            vg_container.setVisibility(View.INVISIBLE);
        }
    }

    // Hands the body to ThreadAspect so that it runs on the main thread.
    @ThreadPoint(ThreadType.MAIN)
    public void updateMyPracticeInfo(ModelPracticePeopleInfo myPracticeInfo, int ranking) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, myPracticeInfo, Conversions.intObject(ranking));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The ranking is boxed with Conversions.intObject so it fits the Object array, and
            // AjcClosure3 unboxes state[2] back to int. The order here must match the order that
            // closure reads.
            Object[] args = {this, myPracticeInfo, Conversions.intObject(ranking), point};
            aspect.onMainExecutor(new RennoRexPracticeRankingListFragment$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    public static final void updateMyPracticeInfo_aroundBody2(RennoRexPracticeRankingListFragment fragment, ModelPracticePeopleInfo myPracticeInfo, int ranking, JoinPoint point) {
        if (myPracticeInfo != null) {
            // With info present, the inner container replaces the outer one; with null it is the
            // reverse. Exactly one of the two is visible after each call.
            fragment.vg_my_practice_container_out.setVisibility(View.GONE);
            fragment.vg_my_practice_container_in.setVisibility(View.VISIBLE);

            QsHelper.getImageHelper().createRequest(fragment).circleCrop().load(myPracticeInfo.user_img).into(fragment.iv_user_header);
            fragment.tv_user_name.setText(myPracticeInfo.user_name);
            if (myPracticeInfo.isComplete()) {
                // A complete entry shows only the average score; otherwise both page_count and the
                // average score go into the description.
                fragment.tv_desc.setText(QsHelper.getString(R.string.practice_ranking_complete_replace, myPracticeInfo.average_score));
            } else {
                fragment.tv_desc.setText(QsHelper.getString(R.string.practice_ranking_desc_replace, myPracticeInfo.page_count, myPracticeInfo.average_score));
            }
            // Rankings below ten get a leading zero, so 7 shows as "07" while 12 shows as "12".
            fragment.tv_ranking.setText(ranking < 10 ? String.valueOf("0" + ranking) : String.valueOf(ranking));
        } else {
            fragment.vg_my_practice_container_out.setVisibility(View.VISIBLE);
            fragment.vg_my_practice_container_in.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
