/*
 * Callback contract with two notifications that take no arguments: onStep and passValue.
 */
package cn.com.mitebex.cyanbirdfit.utils.stepcount;

public interface StepListener {
	
	public void onStep();
	
	public void passValue();

}
