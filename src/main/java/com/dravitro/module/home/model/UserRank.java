package com.dravitro.module.home.model;

/**
 * 用户排名（ResultModel.UserRankListModel 的列表项）
 */
public class UserRank {
}
