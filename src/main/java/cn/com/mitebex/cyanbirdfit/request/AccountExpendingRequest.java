/*
 * Holds the fields for a course request: user, course, club and store ids, a group flag and an
 * appointment type, all as strings. Some fields are private with accessors, while course, coachid,
 * classTime, storeid and groupCourseId are public and are set directly.
 */
package cn.com.mitebex.cyanbirdfit.request;

public class AccountExpendingRequest extends BaseRequest {
	private String userid;//用户id
	private String courseid;//课程id
	private String clubid;//俱乐部id
	private String isgroup;//1 是团课
	private String appointment;//预约类型(0:私教/1:团课)
	
	   
	/**
	 * storeid is public yet also has getStoreid and setStoreid, so both routes reach the same
	 * field.
	 */
	public String course;
	public String coachid;
	public String classTime;
	public String storeid;//门店id
	public String groupCourseId;
	
	
	public String getClubid() {
		return clubid;
	}
	public void setClubid(String clubid) {
		this.clubid = clubid;
	}
	public String getAppointment() {
		return appointment;
	}
	public void setAppointment(String appointment) {
		this.appointment = appointment;
	}
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getCourseid() {
		return courseid;
	}
	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
	public String getStoreid() {
		return storeid;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	public String getIsgroup() {
		return isgroup;
	}
	public void setIsgroup(String isgroup) {
		this.isgroup = isgroup;
	}
	
	
}
