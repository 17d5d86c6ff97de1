package com.jalnotia.manager.ui;

/**
 * 竞彩（72 足球 / 73 篮球）合买订单详情：同数字彩的合买订单详情
 */
public class BuyRecordsJionInfo_jc extends BuyRecordsJionInfo {
}
