/*
 * Application-wide holder for the logged-in user's name and User object, reached by casting
 * getApplication(); both stay null until they are set.
 */
package com.hk.zalromex.application;

import android.app.Application;

import com.hk.zalromex.model.User;

/**
 * 全局保存当前登录的用户
 */
public class UserDate extends Application {

	private String username;	//当前用户名，未登录为null
	private User user;	//当前用户

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public User getCurrentUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
