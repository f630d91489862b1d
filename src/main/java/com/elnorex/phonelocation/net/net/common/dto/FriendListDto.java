/*
 * Body of friend/list. pageIndex is 0 unless set, and pageSize stays 10 because no setter changes
 * it.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class FriendListDto {
    private int pageIndex;
    private int pageSize = 10;

    public FriendListDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }
}
