/*
 * Wallet figures for the withdraw page. AssetsApi returns this class from all its calls except the
 * two history lists, and sends it as the JSON body of postExchange and postWithdraw. remainMoney
 * is the only boxed field, so its getters turn a missing value into 0.
 */
package com.sohu.auto.me.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.text.DecimalFormat;

public class WithdrawModel extends BaseEntity {

    //从服务器端获取 提现页数据
    public int rate; // 积分数量与RMB的比例
    public int remainCoin; // 零钱积分（剩余）
    public Double remainMoney; // 兑换RMB（剩余）
    public int coin; // 用户兑换的积分
    public double money; // 用户提现的RMB
    public long userId;


    /**
     * Uses no grouping, keeps at most two decimals rounded half-even, and uses the default
     * locale's decimal mark. For example, 3.456 gives "3.46" and 5.0 gives "5", while 0.5 gives
     * ".5" because the pattern requires no integer digit.
     */
    public String getRemainMoneyWithTwoDigit() {
        // 余额：最多保留2位小数；无余额数据时显示0
        return remainMoney == null ? "0" : new DecimalFormat("###################.##").format(remainMoney);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getRemainCoin() {
        return remainCoin;
    }

    public void setRemainCoin(int remainCoin) {
        this.remainCoin = remainCoin;
    }

    public double getRemainMoney() {
        return remainMoney == null ? 0d : remainMoney;
    }

    public void setRemainMoney(double remainMoney) {
        this.remainMoney = remainMoney;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

}
