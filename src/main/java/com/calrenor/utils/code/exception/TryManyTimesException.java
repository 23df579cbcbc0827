/*
 * Unchecked exception that carries either a fixed default message or one supplied by the caller.
 */
package com.calrenor.utils.code.exception;

public class TryManyTimesException extends RuntimeException{


	private static final long serialVersionUID = 7818813870412999479L;

	public TryManyTimesException(){
		super("Try many times Exception");
	}

	public TryManyTimesException(String msg){
		super(msg);
	}
}
