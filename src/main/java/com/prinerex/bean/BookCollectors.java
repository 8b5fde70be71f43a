/*
 * Holds a collector count and the list of BookCollector entries.
 */
package com.prinerex.bean;

import java.util.List;

public class BookCollectors {
    public int collectCount;
    public List<BookCollector> collect;

    public List<BookCollector> getCollect() {
        return collect;
    }

    public int getCollectCount() {
        return collectCount;
    }

    /**
     * Decrements collectCount only while it is at least 1, so 1 becomes 0 but 0 stays 0. A
     * negative count set through setCollectCount is left as it is.
     */
    public void lessFavourCount(){
        if(collectCount<1)
            return;

        collectCount--;
    }

    public void setCollect(List<BookCollector> collect) {
        this.collect = collect;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }
}
