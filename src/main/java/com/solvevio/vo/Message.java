/*
 * Holds the title, message text and button text for a prompt shown to the user. The setters return
 * this, which lets fail and success chain a preset title with the text. The title starts with a
 * fixed default, while message and button text start null.
 */
package com.solvevio.vo;

/**
 * 响应给用户的提示消息实体
 */
public class Message {
	//标题
	String title = "提示";
	
	//提示消息
	String message;
	
	//按钮上的文字
	String buttonText;

	/**
	 * 初始化一个错误消息
	 */
	public static Message fail(String msg){
		return new Message().setTitle("错误提示").setMessage(msg);
	}

	/**
	 * 初始化一个成功消息
	 */
	public static Message success(String msg){
		return new Message().setTitle("成功提示").setMessage(msg);
	}

	public String getTitle() {
		return title;
	}

	public Message setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public Message setMessage(String message) {
		this.message = message;
		return this;
	}

	public Message setButtonText(String buttonText) {
		this.buttonText = buttonText;
		return this;
	}

	public String getButtonText() {
		return buttonText;
	}
	
}
