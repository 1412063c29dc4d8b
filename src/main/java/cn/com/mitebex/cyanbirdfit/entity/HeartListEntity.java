/*
 * Parses a heart-rate list response: status and msg come from BaseEntity, and each heartlist item
 * has the fields of the home page record type.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 心率数据列表（分页）。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class HeartListEntity extends BaseEntity {
    /**
     * Items are the subtype declared below, so they fit HeartAdapter's element type.
     */
    private List<HeartlistBean> heartlist;

    public List<HeartlistBean> getHeartlist() {
        return heartlist;
    }

    public void setHeartlist(List<HeartlistBean> heartlist) {
        this.heartlist = heartlist;
    }

    /**
     * 一条心率记录，与首页的心率记录相同。
     */
    public static class HeartlistBean extends BraceTopListEntity.HeartlistBean {
    }
}
