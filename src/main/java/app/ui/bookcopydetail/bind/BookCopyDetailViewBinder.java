/*
 * Fills a BookCopyDetailFragment's view fields from a root view and routes clicks on several of
 * them to the fragment. Each view is first looked up by resource id. Every view that was found is
 * then cast and stored in its fragment field. Finally, one shared listener that forwards to
 * fragment.onViewClick is attached to seven views. Ids missing from the layout are skipped, so the
 * matching fields keep whatever they held before.
 */
package app.ui.bookcopydetail.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookcopydetail.fragment.BookCopyDetailFragment;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class BookCopyDetailViewBinder extends ViewAnnotationExecutor<BookCopyDetailFragment> {
    @Override
    public final void bindView(final BookCopyDetailFragment fragment, View source) {
            // All lookups happen first, so the same references serve both the field assignments
            // and the listener setup below; findViewById returns null rather than throwing when an
            // id is absent.
            View headerImageView =source.findViewById(R.id.img_bookdetail_header);
            View headerNameView =source.findViewById(R.id.text_bookdetail_headername);
            View headerTimeView =source.findViewById(R.id.text_bookdeatail_headertime);
            View headerFavourView =source.findViewById(R.id.text_bookdetail_headerfavour);
            View bookPicLayout =source.findViewById(R.id.layout_bookdetail_bookpic);
            View bookPicView =source.findViewById(R.id.img_bookdetail_bookpic);
            View goBookLayout =source.findViewById(R.id.layout_go_book);
            View rankView =source.findViewById(R.id.tv_copydetail_rank);
            View starsView =source.findViewById(R.id.copydetail_starts);
            View commentTabView =source.findViewById(R.id.textview_bookdetail_tab_comment);
            View favourTabView =source.findViewById(R.id.textview_bookdetail_tab_favour);
            // The user info layout is only given a click listener and is never stored in a
            // fragment field.
            View userInfoLayout =source.findViewById(R.id.layout_bookdetail_header_userinfo);
        if (headerImageView != null) {
            fragment.img_bookdetail_header = forceCastView(headerImageView);
        }
        if (headerNameView != null) {
            fragment.text_bookdetail_headername = forceCastView(headerNameView);
        }
        if (headerTimeView != null) {
            fragment.text_bookdeatail_headertime = forceCastView(headerTimeView);
        }
        if (headerFavourView != null) {
            fragment.text_bookdetail_headerfavour = forceCastView(headerFavourView);
        }
        if (bookPicLayout != null) {
            fragment.layout_bookdetail_bookpic = forceCastView(bookPicLayout);
        }
        if (bookPicView != null) {
            fragment.img_bookdetail_bookpic = forceCastView(bookPicView);
        }
        if (goBookLayout != null) {
            fragment.layout_go_book = forceCastView(goBookLayout);
        }
        if (rankView != null) {
            fragment.tv_copydetail_rank = forceCastView(rankView);
        }
        if (starsView != null) {
            // Header name, header time, book picture layout, rank and stars are stored only and
            // get no click listener below.
            fragment.copydetail_starts = forceCastView(starsView);
        }
        if (commentTabView != null) {
            fragment.textview_bookdetail_tab_comment = forceCastView(commentTabView);
        }
        if (favourTabView != null) {
            fragment.textview_bookdetail_tab_favour = forceCastView(favourTabView);
        }
        // One listener instance serves every clickable view, so fragment.onViewClick receives the
        // clicked view and must tell the views apart by that argument.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (userInfoLayout != null) {
            userInfoLayout.setOnClickListener(listener);
        }
        // Header image, header favour text, book picture and both tab views are each stored in a
        // field and also made clickable.
        if (headerImageView != null) {
            headerImageView.setOnClickListener(listener);
        }
        if (headerFavourView != null) {
            headerFavourView.setOnClickListener(listener);
        }
        if (bookPicView != null) {
            bookPicView.setOnClickListener(listener);
        }
        if (commentTabView != null) {
            commentTabView.setOnClickListener(listener);
        }
        if (favourTabView != null) {
            favourTabView.setOnClickListener(listener);
        }
        // The go-book layout both fills its field and forwards its clicks to the fragment.
        if (goBookLayout != null) {
            goBookLayout.setOnClickListener(listener);
        }
    }
}
