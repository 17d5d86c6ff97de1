package com.jalnotia.manager.ui;

import com.jalnotia.manager.fc3d_pl3_pl5_qxc.WinLottery_fc3d_pl3_pl5_Activity;

/**
 * 七星彩开奖详情
 */
public class WinLottery_qxc_Activity extends WinLottery_fc3d_pl3_pl5_Activity {
}
