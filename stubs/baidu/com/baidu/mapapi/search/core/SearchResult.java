// Stand-in for the Baidu map SDK class of the same name: the real SDK searches Baidu's
// online services, which cannot be reached here.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR }

    public ERRORNO error;
}
