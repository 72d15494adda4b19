/*
 * Plain mutable holder for a property fee record: the year, month and amount of the last charge,
 * plus the ids of the fee account, the fee item and the room it belongs to. Each field is set and
 * read only through its getter and setter pair, with no checks, so unset ints stay 0 and lastMoney
 * stays 0.0 until assigned.
 */
package com.pelrolio.model;

public class PropertyPayBO {

    // ID
    private int id;
    // 上次收费年份
    private int lastYear;
    // 上次收费月份
    private int lastMonth;
    // 上次收费金额
    private double lastMoney;
    // 物业收费账号ID
    private int accountId;
    // 收费项目
    private int paymentKind;
    // 房号ID
    private int roomNumberId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLastYear() {
        return lastYear;
    }

    public void setLastYear(int lastYear) {
        this.lastYear = lastYear;
    }

    public int getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(int lastMonth) {
        this.lastMonth = lastMonth;
    }

    public double getLastMoney() {
        return lastMoney;
    }

    /**
     * lastMoney is a double, so stored amounts carry binary floating-point rounding.
     */
    public void setLastMoney(double lastMoney) {
        this.lastMoney = lastMoney;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getPaymentKind() {
        return paymentKind;
    }

    public void setPaymentKind(int paymentKind) {
        this.paymentKind = paymentKind;
    }

    public int getRoomNumberId() {
        return roomNumberId;
    }

    public void setRoomNumberId(int roomNumberId) {
        this.roomNumberId = roomNumberId;
    }
}
