package com.jalnotia.manager.ui;

import com.jalnotia.manager.fc3d_pl3_pl5_qxc.WinLottery_fc3d_pl3_pl5_Activity;

/**
 * 胜负彩/任选九开奖详情（14场赛果）
 */
public class WinLottery_sfc_Activity extends WinLottery_fc3d_pl3_pl5_Activity {
}
