/*
 * Subclass whose constructors both end with the type set to TYPE_CIRCLE.
 */
package cn.com.mitebex.cyanbirdfit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像：始终按圆形裁剪的RoundImageView。
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context) {
		// Delegates to the two-argument constructor so that setType runs whichever constructor is
		// used.
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(TYPE_CIRCLE);
	}
}
