/*
 * Binds a list of copy records into rows that show a rank, a circular user photo, a name, a score
 * and a star rating. Rows come from mCopyListData, which the constructor and notifyDataChanged
 * replace. getView reuses the holder tagged on a recycled view, and derives the rank text from the
 * row position and mAddThree through getRankStr. Tapping the photo opens the user's home page;
 * when mCopyType is "1", tapping the row also opens the copy detail screen for mBookId and that
 * row's copy id.
 */
package com.prinerex.function.copybook.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookcopydetail.BookCopyDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.List;

public class AdapterCopyList extends BaseAdapter {
    public Context mContext;
    public List<ModelBookCopyUserList.CopiesModel> mCopyListData; // 数据源
    public String mBookId;
    /**
     * Highest possible score, passed to the star view as the scale for each row's score.
     */
    public int mFullMarks;
    /**
     * When true, every displayed rank is shifted up by three; notifyDataChanged can change it
     * along with the data.
     */
    public boolean mAddThree = false;
    public String mCopyType;
    public LayoutInflater mInflater;

    public AdapterCopyList(Context context, List<ModelBookCopyUserList.CopiesModel> orgLists, String bookId, String type, int fullMarks, boolean addThree) {
        this.mContext = context;
        this.mCopyListData = orgLists;
        this.mBookId = bookId;
        this.mFullMarks = fullMarks;
        mAddThree = addThree;
        mCopyType = type;
        mInflater = LayoutInflater.from(mContext);
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        // Returns the boxed position itself, so a caller that needs the row's data must look it up
        // in mCopyListData.
        return position;
    }

    public int getCount() {
        // A null list counts as empty, so no rows show until data is supplied.
        if (mCopyListData == null)
            return 0;
        else
            return mCopyListData.size();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row gets type 1 and all later rows share type 2, both within the three
        // types reported above.
        if (0 == position) {
            return 1;
        } else {
            return 2;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CopyListViewHolder viewHold = null;
        if (convertView != null) {
            viewHold = (CopyListViewHolder) convertView.getTag();
        }
        if (viewHold == null) {
            viewHold = new CopyListViewHolder();
            convertView = mInflater.inflate(R.layout.item_copynew,
                    null);

            viewHold.rankText = (TextView) convertView
                    .findViewById(R.id.copyitem_rank);
            viewHold.photoView = (ImageView) convertView
                    .findViewById(R.id.copyitem_photo);
            viewHold.nameText = (TextView) convertView
                    .findViewById(R.id.copyitem_name);
            viewHold.scoreText = (TextView) convertView
                    .findViewById(R.id.copyitem_score);
            viewHold.starsView = (StarsShowView) convertView
                    .findViewById(R.id.copyitem_stars);
            viewHold.mainLayout = (RelativeLayout) convertView
                    .findViewById(R.id.layout_itemcopy_main);
            convertView.setTag(viewHold);
        }

        final ModelBookCopyUserList.CopiesModel data = mCopyListData.get(position);
        QsHelper.getImageHelper().createRequest().load(data.user_img_url).circleCrop().into(viewHold.photoView);
        viewHold.nameText.setText("" + data.user_name);

        // A positive combo puts the combo count before the score in the text; zero or a negative
        // combo shows the score alone with its unit.
        if (data.combo > 0) {
            viewHold.scoreText.setText(String.format("连击%d/%s分", data.combo, data.score));
        } else {
            viewHold.scoreText.setText(data.score + "分");
        }

        // Any exception from drawing the stars is printed and swallowed, so the rest of the row
        // still binds.
        try {
            viewHold.starsView.showStars(data.score, mFullMarks, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ranks are one-based: position 0 gives rank 1, shown as "01", or as "04" when mAddThree
        // is set.
        viewHold.rankText.setText(getRankStr(position + 1, mAddThree));

        // Copied into a final local so the click listener keeps this row's user id from bind time.
        final String userId = data.user_id;
        viewHold.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", userId);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
            }
        });

        // Only copy type "1" makes the whole row open the copy detail screen; other types never
        // set this listener.
        if ("1".equals(mCopyType)) {
            final String copyId = "" + data.copy_id;
            viewHold.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(mContext, BookCopyDetailActivity.class);
                        intent.putExtra("book_id", mBookId);
                        intent.putExtra("copy_id", copyId);
                        intent.putExtra("from_copylist", true);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        return convertView;
    }

    public static class CopyListViewHolder {
        public TextView rankText;// 排名
        public ImageView photoView;// 照片View
        public TextView nameText;// 名字Text
        public StarsShowView starsView;// 星星View
        public TextView scoreText;// 分数Text
        public RelativeLayout mainLayout;// 主布局
    }

    /**
     * 排名文字：需要时加3，不足两位时前面补0
     */
    private String getRankStr(int rank, boolean isAlonePeople) {
        int rankInt = rank;
        String rankStr;
        if (isAlonePeople) {
            rankInt += 3;
        }
        rankStr = rankInt + "";

        // Single-digit ranks get a leading zero, so 7 becomes "07"; two or more digits, such as 13
        // from rank 10 plus three, are left as they are.
        if (rankStr.length() < 2)
            rankStr = "0" + rankStr;

        return rankStr;
    }

    /**
     * Swaps in a new data list and rank-shift flag, then asks the list to redraw every row.
     */
    public void notifyDataChanged(List<ModelBookCopyUserList.CopiesModel> orgLists, boolean upLoadType) {
        this.mCopyListData = orgLists;
        this.mAddThree = upLoadType;
        notifyDataSetChanged();
    }
}
