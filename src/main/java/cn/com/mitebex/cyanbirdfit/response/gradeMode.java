/*
 * One fitness proficiency item: a label, a grade nickname, an int grade and a double progress
 * value.
 */
package cn.com.mitebex.cyanbirdfit.response;

/**
 * 健身熟练度的一项，gradeplan 为 0~1 的进度。
 */
public class gradeMode {
    private String items;
    private String gradenick;
    private int cgrade;
    /**
     * Stored as a fraction, so a display percent is gradeplan * 100; for example, 0.35 shows as
     * 35%.
     */
    private double gradeplan;

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getGradenick() {
        return gradenick;
    }

    public void setGradenick(String gradenick) {
        this.gradenick = gradenick;
    }

    public int getCgrade() {
        return cgrade;
    }

    public void setCgrade(int cgrade) {
        this.cgrade = cgrade;
    }

    public double getGradeplan() {
        return gradeplan;
    }

    public void setGradeplan(double gradeplan) {
        this.gradeplan = gradeplan;
    }
}
