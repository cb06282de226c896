package com.jb.exception;

/**
 * 模型操作异常
 */
public class ModelException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
