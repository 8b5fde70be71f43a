/*
 * Loads every image the scanner finds across all folders and keeps those with a supported
 * extension. It marks the ones already chosen and splits them into rows of three for
 * PhotoChooseFragment.
 */
package com.prinerex.photo.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.photo.fragment.PhotoChooseFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;

import gallery.ImageFolder;
import gallery.ImageItem;
import gallery.ImageScanner;

import java.util.ArrayList;
import java.util.List;

public class PhotoChoosePresenter extends FontWriterPresenter<PhotoChooseFragment> {

    /**
     * Returns null for null input. A new array starts whenever i % columnCount is 0, so seven kept
     * images with columnCount 3 give rows [0,1,2], [3,4,5] and [6,null,null].
     */
    private List<ImageItem[]> getBeautyData(List<ImageItem> srcList, int columnCount, List<String> selectList) {
        if (srcList == null) return null;
        List<ImageItem> list = new ArrayList<>();
        //filter picture
        for (ImageItem image : srcList) {
            if (!TextUtils.isEmpty(image.getPath())) {
                // Needs at least one character before the extension and matches only all-lowercase
                // or all-uppercase endings, so ".Jpg" is filtered out; an empty path is filtered
                // too.
                if (image.getPath().matches(".+?(\\.jpg|\\.JPG|\\.jpeg|\\.JPEG|\\.png|\\.PNG|\\.bmp|\\.BMP)")) {
                    list.add(image);
                    continue;
                }
            }
            L.e(initTag(), "filter image, path:" + image.getPath());
        }

        List<ImageItem[]> resultList = new ArrayList<>();
        ImageItem[] items = new ImageItem[columnCount];
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageItem image = list.get(i);
            if (selectList != null && selectList.size() > 0) {
                for (String s : selectList) {
                    if (s != null && s.equals(image.getPath())) {
                        // Each preselected path is consumed by its first match, and the loop stops
                        // right after the removal, so iteration does not continue over the changed
                        // list.
                        selectList.remove(s);
                        image.setSelected(true);
                        break;
                    }
                }
            }
            int index = i % columnCount;
            if (index == 0) {
                items = new ImageItem[columnCount];
                resultList.add(items);
            }
            items[index] = image;
        }
        return resultList;
    }

    @ThreadPoint(ThreadType.WORK)
    public void loadData(ArrayList<String> selectList) {
        // Folders are flattened in scanner order, which sets the grid order.
        List<ImageFolder> list = ImageScanner.getInstance().loadImages(true);
        List<ImageItem> images = new ArrayList<>();
        for (ImageFolder folder : list) {
            images.addAll(folder.getImages());
        }
        // The three columns here must match the three cells of PhotoChooseAdapterItem.
        getView().setData(getBeautyData(images, 3, selectList));
    }
}
