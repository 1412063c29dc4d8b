/*
 * Called after the popup closes; menuItem is the tapped child of the current first-level item.
 */
package cn.com.mitebex.cyanbirdfit.tabranking;

/**
 * 级联菜单选中二级菜单项的回调，position为该项在二级菜单中的位置。
 */
public interface CascadingMenuViewOnSelectListener {
	void getValue(MenuItem menuItem, int position);
}
