/*
 * Models one course in two shapes: public camelCase fields and private lowercase fields with
 * getters and setters. Fastjson writes public fields directly and private ones through their
 * setters, so both groups can be filled by the same parser. Which group carries data depends on
 * the reply's keys, and the other group keeps null or 0. Reading courseName when the reply used
 * coursename therefore returns null, so pick the group that matches the endpoint.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 课程：旧接口用小写字段（取值方法），新接口用驼峰公开字段。
 */
public class CourseMode {
    /**
     * The camelCase fields have no accessors; code reads and writes them directly.
     */
    public String courseId;
    public String courseName;
    public String courseType;
    public String coursePic;
    public String description;
    public String groupCourseId;
    public String coachId;
    public String coachName;
    public String coachBuy;
    public String storeId;
    public String storeName;
    public String priceId;
    /**
     * These int counters default to 0 when the key is absent, so a 0 in surplusNum or maxOrderNum
     * cannot be told apart from a missing value.
     */
    public int expendCourseType;
    public int surplusNum;
    public int maxOrderNum;
    public int coachCourseNum;
    /**
     * commentnum is public like the camelCase group yet also has a getter and setter, so both
     * access paths see the same value.
     */
    public int commentnum;
    /**
     * The lowercase fields from here on are reached only through the accessors that follow.
     */
    private String courseid;
    private String coursename;
    private String clubid;
    private String clubname;
    private String coachid;
    private String coachname;
    private String coachphone;
    private String picurl;
    private String introduce;
    /**
     * Start and end times are plain strings, so comparing or ordering them needs a parse.
     */
    private String starttime;
    private String endtime;
    private int grade;
    private int age;
    private int totalcourse;
    private int residuecourse;
    /**
     * istoday and isable are ints, not booleans, so callers compare them against specific values,
     * and an absent key reads 0.
     */
    private int istoday;
    private int isable;

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public String getClubname() {
        return clubname;
    }

    public void setClubname(String clubname) {
        this.clubname = clubname;
    }

    public String getCoachid() {
        return coachid;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
    }

    public String getCoachname() {
        return coachname;
    }

    public void setCoachname(String coachname) {
        this.coachname = coachname;
    }

    public String getCoachphone() {
        return coachphone;
    }

    public void setCoachphone(String coachphone) {
        this.coachphone = coachphone;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getTotalcourse() {
        return totalcourse;
    }

    public void setTotalcourse(int totalcourse) {
        this.totalcourse = totalcourse;
    }

    public int getResiduecourse() {
        return residuecourse;
    }

    public void setResiduecourse(int residuecourse) {
        this.residuecourse = residuecourse;
    }

    public int getIstoday() {
        return istoday;
    }

    public void setIstoday(int istoday) {
        this.istoday = istoday;
    }

    public int getIsable() {
        return isable;
    }

    public void setIsable(int isable) {
        this.isable = isable;
    }
}
