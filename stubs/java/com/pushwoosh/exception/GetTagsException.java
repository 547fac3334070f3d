// Stand-in for Pushwoosh's getTags error.
package com.pushwoosh.exception;

public class GetTagsException extends PushwooshException {
    public GetTagsException(String message) {
        super(message);
    }
}
