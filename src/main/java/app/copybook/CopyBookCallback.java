/*
 * Base callback whose three methods do nothing, so a caller overrides only the results it needs;
 * CopyBookManager calls them from inside its background task.
 */
package app.copybook;

import com.prinerex.bean.CollectFontResult;
import com.prinerex.common.http.model.resp.ModelBookInfo;

/**
 * 法帖摹本的回调
 */
public class CopyBookCallback {
	public void onBookDetailResult(boolean isSuccess, ModelBookInfo bookInfo,
			boolean mine, boolean canCopy, boolean isCollected) {

	}

	public void onCollectBookResult(boolean isSuccess, boolean isCollect,
			CollectFontResult collectFontResult, int fontId) {

	}

	public void onCollectCopyResult(boolean isSuccess, boolean isCollect,
			CollectFontResult result, String copyId) {
	}
}
