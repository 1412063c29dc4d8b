/*
 * Response model for a sleep-history request. xUtils parses the reply through JsonResponseParser
 * into this class: a record total plus a list of per-day sleep records, each held in the nested
 * SleeplistBean. The per-day beans keep clock times as strings but durations as ints, so durations
 * can be summed directly.
 */
package cn.com.mitebex.cyanbirdfit.entity;

import cn.com.mitebex.cyanbirdfit.response.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Tells xUtils to build this class from the response body with JsonResponseParser when a callback
 * is typed with SleepListEntity.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SleepListEntity extends BaseEntity{
	private int status;
	private String msg;//返回信息
	/**
	 * The server's count of all records, which may exceed the size of sleeplist when results are
	 * paged.
	 */
	private int total;//总的数据
	private List<SleeplistBean> sleeplist;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<SleeplistBean> getSleeplist() {
		return sleeplist;
	}

	public void setSleeplist(List<SleeplistBean> sleeplist) {
		this.sleeplist = sleeplist;
	}

	/**
	 * Includes status and msg, which have no accessors here, alongside total and the list; the
	 * list prints through each bean's own toString.
	 */
	@Override
	public String toString() {
		return "SleepListEntity [status=" + status + ", msg=" + msg + ", total=" + total + ", sleeplist=" + sleeplist + "]";
	}

	/**
	 * One day's sleep record. Durations are primitive ints, so a field missing from the response
	 * reads as 0 rather than null.
	 */
	public static class SleeplistBean {
		private String date;// 日期

		private String gosleeptime;// 入睡时间
		private int deepsleeptime;// 深睡时间
		private int shallowsleeptime;// 浅睡时间
		private String getuptime;// 起床时间
		private int sleeptime;// 睡眠时间

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getGosleeptime() {
			return gosleeptime;
		}

		public void setGosleeptime(String gosleeptime) {
			this.gosleeptime = gosleeptime;
		}

		public int getDeepsleeptime() {
			return deepsleeptime;
		}

		public void setDeepsleeptime(int deepsleeptime) {
			this.deepsleeptime = deepsleeptime;
		}

		public int getShallowsleeptime() {
			return shallowsleeptime;
		}

		public void setShallowsleeptime(int shallowsleeptime) {
			this.shallowsleeptime = shallowsleeptime;
		}

		public String getGetuptime() {
			return getuptime;
		}

		public void setGetuptime(String getuptime) {
			this.getuptime = getuptime;
		}

		public int getSleeptime() {
			return sleeptime;
		}

		public void setSleeptime(int sleeptime) {
			this.sleeptime = sleeptime;
		}

		/**
		 * Prints all six fields in declaration order.
		 */
		@Override
		public String toString() {
			return "SleeplistBean [date=" + date + ", gosleeptime=" + gosleeptime + ", deepsleeptime=" + deepsleeptime + ", shallowsleeptime=" + shallowsleeptime + ", getuptime=" + getuptime + ", sleeptime="
					+ sleeptime + "]";
		}
	}


}
