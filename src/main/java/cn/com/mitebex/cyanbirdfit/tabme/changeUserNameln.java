/*
 * MyProfileActivity calls UserName with the new name after the server accepts it.
 */
package cn.com.mitebex.cyanbirdfit.tabme;

/**
 * 用户名修改后通知"我"页面刷新名字和头像。
 */
public interface changeUserNameln {
	void UserName(String userName);
}
