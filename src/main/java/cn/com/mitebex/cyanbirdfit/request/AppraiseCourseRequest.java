/*
 * Holds a course rating: user, course, coach and club ids, a group flag, a coach score and comment
 * text, all strings with accessors, plus a public int type.
 */
package cn.com.mitebex.cyanbirdfit.request;

public class AppraiseCourseRequest extends BaseRequest {
	private String userid;//用户id
	private String courseid;//课程id
	private String coachscore;//教练评分
	/**
	 * type starts at -1 instead of the int default 0 and has no accessors, so callers read and
	 * write it directly.
	 */
	public int type=-1;
	private String isgroup;//1 是团课
	
	private String clubid;
	
	
	public String getClubid() {
		return clubid;
	}
	public void setClubid(String clubid) {
		this.clubid = clubid;
	}
	public String getIsgroup() {
		return isgroup;
	}
	public void setIsgroup(String isgroup) {
		this.isgroup = isgroup;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getCoachid() {
		return coachid;
	}
	public void setCoachid(String coachid) {
		this.coachid = coachid;
	}
	private String coachid;//教练id
	public String getCourseid() {
		return courseid;
	}
	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
	public String getCommentcon() {
		return commentcon;
	}
	public void setCommentcon(String commentcon) {
		this.commentcon = commentcon;
	}
	private String commentcon;//评论内容
	/**
	 * The coach score is kept as a String, so no numeric range is checked here.
	 */
	public String getCoachscore() {
		return coachscore;
	}
	public void setCoachscore(String coachscore) {
		this.coachscore = coachscore;
	}

}
