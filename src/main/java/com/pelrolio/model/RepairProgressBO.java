/*
 * Serializable progress entry for one repair, linked to it by demandRepairId, carrying the
 * reporting account, a time string, feedback text, up to three image file names, and read, praise
 * and criticism counters. It only holds state through getter and setter pairs with no validation,
 * so counters start at 0 and strings at null until set.
 */
package com.pelrolio.model;

import java.io.Serializable;

public class RepairProgressBO implements Serializable {

    private String imageFileName3;
    /**
     * atTime is kept as a raw string, so its date format is whatever the producer wrote.
     */
    private String atTime;
    private int criticismCount;
    private int id;
    private int accountId;
    private String imageFileName1;
    /**
     * Held as an int here, while PRequestUrl takes demand_repair_id as a String, so building a
     * progress request from this value needs a conversion to String.
     */
    private int demandRepairId;
    private int readCount;
    private String imageFileName2;
    /**
     * praiseCount and criticismCount are independent totals; nothing here keeps them consistent
     * with each other or with readCount.
     */
    private int praiseCount;
    private String feedback;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setAtTime(String atTime) {
        this.atTime = atTime;
    }

    public String getAtTime() {
        return atTime;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setDemandRepairId(int demandRepairId) {
        this.demandRepairId = demandRepairId;
    }

    public int getDemandRepairId() {
        return demandRepairId;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setCriticismCount(int criticismCount) {
        this.criticismCount = criticismCount;
    }

    public int getCriticismCount() {
        return criticismCount;
    }

    public String getImageFileName1() {
        return imageFileName1;
    }

    public void setImageFileName1(String imageFileName1) {
        this.imageFileName1 = imageFileName1;
    }

    public String getImageFileName2() {
        return imageFileName2;
    }

    public void setImageFileName2(String imageFileName2) {
        this.imageFileName2 = imageFileName2;
    }

    public String getImageFileName3() {
        return imageFileName3;
    }

    public void setImageFileName3(String imageFileName3) {
        this.imageFileName3 = imageFileName3;
    }
}
