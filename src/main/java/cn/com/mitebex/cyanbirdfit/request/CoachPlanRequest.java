/*
 * Holds the query fields for a coach's plan: coach id, a today flag, start and end dates and a
 * club id, each a String with a getter and setter.
 */
package cn.com.mitebex.cyanbirdfit.request;

public class CoachPlanRequest extends BaseRequest {
	private String coachid;
	private String istoday;
	/**
	 * Start and end dates are plain strings; nothing here checks their format or that the start
	 * comes before the end.
	 */
	private String startdate;
	private String enddate;
	private String clubid;
	public String getClubid() {
		return clubid;
	}
	public void setClubid(String clubid) {
		this.clubid = clubid;
	}
	public String getCoachid() {
		return coachid;
	}
	public void setCoachid(String coachid) {
		this.coachid = coachid;
	}
	public String getIstoday() {
		return istoday;
	}
	public void setIstoday(String istoday) {
		this.istoday = istoday;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
}
