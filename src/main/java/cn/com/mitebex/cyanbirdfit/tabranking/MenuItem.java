/*
 * Menu tree node: a name plus a child list that is never null, so hasSubMenu needs no null check.
 */
package cn.com.mitebex.cyanbirdfit.tabranking;

import java.util.ArrayList;

/**
 * 级联菜单的一项：名称和下一级菜单（没有下一级时为空列表）。
 */
public class MenuItem {
	private String menuName;
	private ArrayList<MenuItem> subMenu = new ArrayList<MenuItem>();

	public MenuItem(String menuName) {
		this.menuName = menuName;
	}

	public MenuItem(String menuName, ArrayList<MenuItem> subMenu) {
		this.menuName = menuName;
		// A null list keeps the empty default, making the item a leaf.
		if (subMenu != null) {
			this.subMenu = subMenu;
		}
	}

	public String getMenuName() {
		return menuName;
	}

	public ArrayList<MenuItem> getSubMenu() {
		return subMenu;
	}

	public boolean hasSubMenu() {
		return !subMenu.isEmpty();
	}
}
