/*
 * Plain holder for one bar of HistogramChart; num sets the bar height against the chart's scale,
 * and the two strings are drawn only when non-empty.
 */
package cn.com.mitebex.cyanbirdfit.widget.histogramchart;

/**
 * 柱状图的一根柱子：num为高度数值，title显示在柱顶，intro显示在柱底。
 */
public class HistogramBean {
	private int num;
	private String title;
	private String intro;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	@Override
	public String toString() {
		return "HistogramBean [num=" + num + ", title=" + title + ", intro=" + intro + "]";
	}
}
