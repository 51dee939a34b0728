/*
 * Validates an email string against one regex; a null argument throws NullPointerException.
 */
package com.welrolio.hotelseckill.utils;

public class EmailUtil {

	/**
	 * 邮箱格式检查
	 */
	public static boolean checkEmail(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}
}
