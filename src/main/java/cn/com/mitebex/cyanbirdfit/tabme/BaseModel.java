/*
 * Serializable holder for a description, an image URL, an image resource id and a sequence string.
 * The fields are public and also reached through plain getters and setters, so both paths read and
 * write the same values.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

import java.io.Serializable;

public class BaseModel implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	public String mDes;
	public String mImageUrl;
	
	public int mImageId;
	
	public String sequence;

	public String getmImageUrl() {
		return mImageUrl;
	}

	public void setmImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public String getmDes() {
		return mDes;
	}

	public void setmDes(String mDes) {
		this.mDes = mDes;
	}

	public int getmImageId() {
		return mImageId;
	}

	public void setmImageId(int mImageId) {
		this.mImageId = mImageId;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
