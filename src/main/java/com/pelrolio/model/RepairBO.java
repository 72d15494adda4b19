/*
 * Repair request record that LitePal can persist through DataSupport, that can be passed whole as
 * a Serializable object, and that sorts by status. Fields cover the submitting account, area,
 * description, release and appointment times held as strings, up to three image file names, a read
 * count, a status and a type. Each has a plain getter and setter with no validation.
 */
package com.pelrolio.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 报修bo
 *
 */
public class RepairBO extends DataSupport implements Serializable,Comparable<RepairBO> {


    private int accountId;
    private String imageFileName3;
    private String releaseTime;
    private int areaId;
    private String imageFileName2;
    private int id;
    private String descript;
    /**
     * readCount is only held here; nothing in this class increments it.
     */
    private int readCount;
    private String imageFileName1;
    private int status;
    // 0：物业自行公布 ,1：派工单公布
    private int type;
    /**
     * Kept as text rather than a parsed date, like releaseTime; getAppointmenTime returns it
     * unchanged.
     */
    private String appointmenTime;

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setImageFileName3(String imageFileName3) {
        this.imageFileName3 = imageFileName3;
    }

    public String getImageFileName3() {
        return imageFileName3;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setImageFileName2(String imageFileName2) {
        this.imageFileName2 = imageFileName2;
    }

    public String getImageFileName2() {
        return imageFileName2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getDescript() {
        return descript;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setImageFileName1(String imageFileName1) {
        this.imageFileName1 = imageFileName1;
    }

    public String getImageFileName1() {
        return imageFileName1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Orders repairs by ascending status using the difference of the two values: a status of 1
     * against 3 gives -2, so the status 1 record sorts first. Equal statuses compare as 0, and no
     * other field breaks the tie.
     */
    @Override
    public int compareTo(RepairBO another) {
        return this.status - another.status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 预约时间
     *
     * @return
     */
    public String getAppointmenTime() {
        return appointmenTime;
    }

    public void setAppointmenTime(String appointmenTime) {
        this.appointmenTime = appointmenTime;
    }
}
