/*
 * Generic page wrapper in which page holds the items of one page as T, with pageCurrent,
 * totalPages and pageUrl beside it; accessors only store and return values.
 */
package com.hk.zalromex.model;

import java.util.List;

/*
 * 后台传过来的分页Bean
 */
public class PageBean<T> {

    private List<T> page;
    /**
     * Both page counters are boxed Integer and null until set, and nothing here checks pageCurrent
     * against totalPages.
     */
    private Integer pageCurrent;
    private String pageUrl;
    private Integer totalPages;

    public List<T> getPage() {
        return page;
    }

    public void setPage(List<T> page) {
        this.page = page;
    }

    public Integer getPageCurrent() {
        return pageCurrent;
    }

    public void setPageCurrent(Integer pageCurrent) {
        this.pageCurrent = pageCurrent;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }
}
