/*
 * Row of an exchange or withdrawal history, as returned by AssetsApi's getCoinExchanges and
 * getWithdrawRecords. Unlike the other entities here it does not extend BaseEntity. Every field
 * also has a plain getter and setter, and Status groups the display texts for review and payment
 * outcomes.
 */
package com.sohu.auto.me.entity;

/**
 * 零钱兑换,积分兑换 提现记录
 */
public class AssetsRecordModel {
    public String title; // 标题
    public int coin; // 零钱兑换
    public double money; // 积分兑换
    /**
     * Holds an int code, while Status below holds display strings; nothing in this class maps one
     * to the other.
     */
    public int checkStatus; // 提现状态

    /** 支付成功/失败,审核通过，审核中，审核不通过*/
    public interface Status {
        String NOTPASS = "审核不通过";
        String PENGDING = "待审核";
        String PASS = "审核通过";
        String PAYFAILED = "支付失败";
        String PAYSUCCESS = "支付成功";
        String NOTPASS_RETURN = "审核不通过-零钱已退回";
        String PAYFAILED_RETURN = "支付失败-零钱已退回";
    }
    /**
     * createTime, tradeNo and withdrawTime are primitives, so a missing JSON key leaves 0.
     */
    public long createTime; // 创建时间
    public long tradeNo; // 交易号
    public long withdrawTime;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(long tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public long getWithdrawTime() {
        return withdrawTime;
    }

    public void setWithdrawTime(long withdrawTime) {
        this.withdrawTime = withdrawTime;
    }
}
