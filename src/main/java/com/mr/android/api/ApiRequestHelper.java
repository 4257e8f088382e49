/*
 * JsonApiRequest subclass through which the error listeners call the inherited static
 * handleAuthError.
 */
package com.mr.android.api;

public final class ApiRequestHelper extends JsonApiRequest {
	protected ApiRequestHelper() {
		super(Method.GET, null, null, null, null);
	}
}
