/*
 * Maps a Volley request error to a negative integer code, one code per error type.
 */
package com.brimemex.jalnovel.onesdkcore.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorCodes {
	
	public static int toErrorCode(VolleyError error) {
		// NoConnectionError is a subclass of NetworkError, so it must be tested first or it would
		// yield -3. Any other type, or null, gives -1.
		if (error instanceof NoConnectionError) {
			return -2;
		} else if (error instanceof NetworkError) {
			return -3;
		} else if (error instanceof ServerError) {
			return -4;
		} else if (error instanceof TimeoutError) {
			return -5;
		} else if (error instanceof AuthFailureError) {
			return -6;
		} else if (error instanceof ParseError){
			return -7;
		} else {
			return -1;
		}
	}
}
