package com.jb.exception;

/**
 * 数据库访问异常
 */
public class DaoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * code为调用方给出的错误代码（如 "2"），不另保存
	 */
	public DaoException(String message, String code, Throwable cause) {
		super(message, cause);
	}
}
