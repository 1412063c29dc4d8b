/*
 * Position is the index in the first-level list; called after the popup closes.
 */
package cn.com.mitebex.cyanbirdfit.tabranking;

/**
 * 级联菜单选中没有下一级的一级菜单项的回调。
 */
public interface OneMenuViewOnSelectListener {
	void setOneClickLister(int position);
}
