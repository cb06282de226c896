package com.jb.exception;

/**
 * 数据库访问异常，code为错误代码
 */
public class DaoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String code;

	public DaoException(String message, String code, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
