/*
 * Pairs a course type id with its display name, both strings bound by setter from the reply JSON.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 课程类型。
 */
public class CourseType {
    private String typeid;
    private String coursetype;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getCoursetype() {
        return coursetype;
    }

    public void setCoursetype(String coursetype) {
        this.coursetype = coursetype;
    }
}
