package cn.com.mitebex.cyanbirdfit.response;

import cn.com.mitebex.cyanbirdfit.entity.MyClubEntity;

/**
 * 课程筛选中的俱乐部，与我的俱乐部中的 Club 相同。
 */
public class Club extends MyClubEntity.Club {
}
