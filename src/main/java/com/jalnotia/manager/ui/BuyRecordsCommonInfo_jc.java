package com.jalnotia.manager.ui;

/**
 * 竞彩（72 足球 / 73 篮球）自购订单详情：与普通订单详情相同的订单信息、投注内容和分享
 */
public class BuyRecordsCommonInfo_jc extends BuyRecordsCommonInfo {
}
