package com.garvimex.cas.clientX.exception;

public class AutenticationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AutenticationException() {
		super();
	}

	public AutenticationException(String message) {
		super(message);
	}
}
