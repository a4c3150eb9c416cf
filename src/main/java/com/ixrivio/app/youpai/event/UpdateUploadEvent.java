/*
 * Pairs an int position with a list of UploadResBean, both set in the constructor and replaceable
 * through the setters.
 */
package com.ixrivio.app.youpai.event;

import com.ixrivio.app.youpai.db.bean.UploadResBean;

import java.util.List;

public class UpdateUploadEvent {

    private int position;

    /**
     * Stores the list reference it is given, not a copy, so later changes the caller makes to that
     * list show through getUploadInfoList.
     */
    private List<UploadResBean> uploadInfoList;

    public UpdateUploadEvent(int position,List<UploadResBean> uploadInfoList)
    {
        this.position = position;
        this.uploadInfoList = uploadInfoList;
    }

    public int getPosition() { return position; }

    public List<UploadResBean> getUploadInfoList() { return uploadInfoList; }

    public void setPosition(int position) { this.position = position; }

    public void setUploadInfoList(List<UploadResBean> uploadInfoList) { this.uploadInfoList = uploadInfoList; }

}
