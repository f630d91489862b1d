/*
 * Body of friend/process: the request id, whether it is accepted and a remark, all fixed at
 * construction.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class ProcessRequestFriendTwoWayDto {
    private long id;
    private boolean agree;
    private String remark;

    public ProcessRequestFriendTwoWayDto(long id, boolean agree, String remark) {
        this.id = id;
        this.agree = agree;
        this.remark = remark;
    }
}
