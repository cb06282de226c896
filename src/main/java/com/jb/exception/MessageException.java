package com.jb.exception;

/**
 * 需要提示给用户的业务异常
 */
public class MessageException extends Exception {

	private static final long serialVersionUID = 1L;
}
