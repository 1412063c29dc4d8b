/*
 * Response model for a step-count ranking request, parsed by xUtils through JsonResponseParser. It
 * holds a total, kept as a string, and a list of ranking rows. The nested RankEntity here is a
 * separate, smaller class from RankingListEntity.RankEntity: it has only the rank name, time,
 * number, type and remark, and it is not Serializable.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class StepCountEntity extends BaseEntity {

    /**
     * Kept as a String, while SleepListEntity keeps its total as an int, so code that handles both
     * must convert.
     */
    private String total;
    private List<RankEntity> ranklist;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RankEntity> getRanklist() {
        return ranklist;
    }

    public void setRanklist(List<RankEntity> ranklist) {
        this.ranklist = ranklist;
    }


    /**
     * Shares its simple name with RankingListEntity.RankEntity, so code that uses both must
     * qualify one of them with its outer class.
     */
    public static class RankEntity {
        // 排行榜的名字
        private String ranktypename;

        //时间
        private String time;
        private String ranknum;//排名
        private String ranktype;
        private String remark;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRanktype() {
            return ranktype;
        }

        public void setRanktype(String ranktype) {
            this.ranktype = ranktype;
        }

        public String getRanktypename() {
            return ranktypename;
        }

        public void setRanktypename(String ranktypename) {
            this.ranktypename = ranktypename;
        }

        public String getRanknum() {
            return ranknum;
        }

        public void setRanknum(String ranknum) {
            this.ranknum = ranknum;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
