/*
 * Immutable event that carries a search keyword and a search type, both fixed when it is created.
 */
package com.pelbelia.common.event;

/**
 * 搜索关键词 type 搜索类型
 */
public class LiveSearchEvevt {

    private final String mSearch;
    private final int mSearchType;

    public LiveSearchEvevt(String search, int searchType) {
        mSearch = search;
        mSearchType = searchType;
    }

    public String getSearch() {
        return mSearch;
    }

    public int getSearchType() {
        return mSearchType;
    }
}
