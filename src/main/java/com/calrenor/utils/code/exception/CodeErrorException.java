/*
 * Unchecked exception that carries either a fixed default message or one supplied by the caller.
 */
package com.calrenor.utils.code.exception;

public class CodeErrorException extends RuntimeException{
	
	private static final long serialVersionUID = -5362831406555472084L;

	public CodeErrorException(){
		super("CodeError Exception");
	}

	public CodeErrorException(String msg){
		super(msg);
	}
}
