/*
 * Maps numeric server result codes to fixed Chinese messages for the operation classes. Any
 * unlisted code falls back to a generic message that ends with the code itself.
 */
package com.telbezo.operation;

public class BaseOperation {
	public String getErrorMessage(int result){
		String msg ="";
		switch (result) {
		case 500:
			msg = "连接服务器超时";
			break;	
		case 401:
			msg = "非法用户请求";
			break;
		case 715:
			msg = "密码错误";
			break;
		case 717:
			msg = "需要填入验证码";
			break;
		case 710:
			msg = "手机号码有问题";
			break;
		case 712:
			msg = "使用语音短信";
			break;
		case 727:
			msg = "该用户名已被使用";
			break;
		default:
			msg = "操作错误：错误码" + result;
			break;
		}
		
		return msg;
	}
}
