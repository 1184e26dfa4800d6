/*
 * Sends the SDK's HTTP traffic: GET requests for configuration, and POST uploads of optionally
 * gzipped bodies signed with a timestamp header and a SHA-1 key. Both methods return the response
 * body on status 200 and null otherwise. When DNS lookup fails, each retries once through an HTTP
 * proxy on port 80 at a server IP stored in preferences for that host. A flag argument stops a
 * second retry. The timestamp of the latest upload is kept in lastTs.
 */
package com.tortatix.dfga.sdk.http;

import android.content.Context;

import com.tortatix.dfga.sdk.config.SdkConstants;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.netcheck.bean.ServerIpBean;
import com.tortatix.dfga.sdk.util.GzipUtils;
import com.tortatix.dfga.sdk.util.HashUtils;
import com.tortatix.dfga.sdk.util.IoUtils;
import com.tortatix.dfga.sdk.util.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;

public final class HttpRequester
{
	/**
	 * Every uploadContent call overwrites this, so an instance shared across threads keeps only
	 * the most recent value.
	 */
	private String lastTs;

	/**
	 * fetch the configuration from specified URL defined inside the HttpRequest
	 *
	 * @param request
	 *            the HttpRequest
	 * @return the server response message
	 */
	public String fetchConfig(Context context, HttpRequest request, Proxy proxy, boolean isRequestByProxy)
	{
		HttpURLConnection httpConn = null;
		String result = null;
		try
		{
			URL url = new URL(request.getUrl());
			// A null proxy means a direct connection; a non-null one routes the request through
			// it.
			if(proxy == null)
			{
				httpConn = (HttpURLConnection) url.openConnection();
			}
			else
			{
				httpConn = (HttpURLConnection) url.openConnection(proxy);
			}

			httpConn.setRequestMethod("GET");
			httpConn.setConnectTimeout(request.getTimeout());
			Logger.logInfo("AndroidHttpConnection", "\n\n-- url:" + httpConn.getRequestMethod() + "\n" + httpConn.getURL());
			// The body is read before the status check. For error statuses getInputStream throws,
			// so those requests end in the generic catch and return null.
			InputStream ins = httpConn.getInputStream();
			result = IoUtils.readToString(ins, "UTF-8");
			Logger.logInfo("AndroidHttpConnection", "server back---------" + result);
			Logger.logInfo("AndroidHttpConnection", httpConn.getResponseMessage());
			if(httpConn.getResponseCode() == 200)
			{
				Logger.logInfo("AndroidHttpConnection", "succeed");
				Logger.logInfo("AndroidHttpConnection", httpConn.getResponseMessage());
			}
			else
			{
				Logger.logInfo("AndroidHttpConnection", "getConfigContent error code " + String.valueOf(httpConn.getResponseCode()));
				result = null;
			}
		}
		catch (UnknownHostException e)
		{
			result = null;
			Logger.logErrorMessage("AndroidHttpConnection", "getConfigContent------------ UnknownHostException");

			// DNS failed: retry once through a proxy on the stored server IP
			if(isRequestByProxy == false)
			{
				// openConnection does not resolve the host, so httpConn is already set when the
				// lookup fails and its URL is available here.
				URL url = httpConn.getURL();
				String host = url.getHost();
				Proxy serverIpProxy = getProxy(context, host);
				// Passing true stops further retries. If no IP is stored, the proxy is null and
				// the retry connects directly again.
				result = fetchConfig(context, request, serverIpProxy, true);
			}
		}
		catch (Exception e)
		{
			result = null;
			Logger.logErrorMessage("AndroidHttpConnection", "error when getConfigContent: " + e);
		}

		return result;
	}

	/**
	 * send the upload data to the specified URL defined inside the HttpRequest
	 *
	 * @param request
	 *            the HttpRequest
	 * @return the server response message
	 */
	public String uploadContent(Context context, HttpRequest request, boolean isGzip, Proxy proxy, boolean retryWithProxy)
	{
		HttpURLConnection httpConn = null;
		URL url = null;
		String result = null;

		try
		{
			String data = request.getBody();

			URL requestUrl = new URL(request.getUrl());

			if(proxy == null)
			{
				httpConn = (HttpURLConnection) requestUrl.openConnection();
			}
			else
			{
				httpConn = (HttpURLConnection) requestUrl.openConnection(proxy);
			}

			httpConn.setDoOutput(true);

			String contentType = "application/x-www-form-urlencoded;charset=UTF-8;json";
			String contentEncoding = "";

			httpConn.setRequestProperty("Content-Type", contentType);

			if(isGzip)
			{
				contentEncoding = "gzip";
				httpConn.setRequestProperty("Content-Encoding", contentEncoding);
			}

			// Milliseconds since the epoch, sent as the ts header and reused in the key.
			lastTs = String.valueOf((System.currentTimeMillis()));
			httpConn.setRequestProperty("ts", lastTs);
			httpConn.setConnectTimeout(request.getTimeout());
			int contentLen;
			// The length fed into the key is the gzip length when compressing, the raw byte count
			// otherwise, and 0 with no body. For example, a 300-byte body that compresses to 120
			// bytes is signed with 120.
			if (data != null)
			{
				if (!isGzip)
				{
					// getBytes uses the platform default charset, which on Android is UTF-8.
					contentLen = data.getBytes().length;
				}
				else
				{
					contentLen = GzipUtils.gzipLength(data);
				}
			}
			else
			{
				contentLen = 0;
			}
			Logger.logInfo("AndroidHttpConnection", "after gzip length:" + contentLen);

			Logger.logInfo("AndroidHttpConnection", "currentTime+private key+length:" + lastTs + "******" + contentLen);
			// The key is the SHA-1 hex of the timestamp, the SDK secret and the length,
			// concatenated as text in that order.
			String key = HashUtils.sha1Hex(lastTs + SdkConstants.secretKey + contentLen);
			Logger.logInfo("AndroidHttpConnection", "key:" + key);

			httpConn.setRequestProperty("key", key);

			// All headers and the method must be set before getOutputStream, which starts the
			// request.
			httpConn.setRequestMethod("POST");

			// url is assigned only once the request is fully configured; the DNS retry below
			// checks it.
			url = httpConn.getURL();
			Logger.logInfo("AndroidHttpConnection", "\n\n-- url:" + httpConn.getRequestMethod() + "\n" + url);
			Logger.logInfo("AndroidHttpConnection", "\n\n-- url param:" + data);

			OutputStream outputStream = httpConn.getOutputStream();

			if(isGzip && data != null)
			{
				byte[] gzipbyte = GzipUtils.gzipCompress(data);

				if(gzipbyte != null)
				{
					outputStream.write(gzipbyte);
				}
			}
			else
			{
				if(data != null)
				{
					outputStream.write(data.getBytes());

				}
			}

			outputStream.flush();
			outputStream.close();

			// As in fetchConfig, error statuses throw from getInputStream and land in the generic
			// catch.
			InputStream ins = httpConn.getInputStream();
			result = IoUtils.readToString(ins, "UTF-8");
			Logger.logInfo("AndroidHttpConnection", "server back---------" + result);
			if(httpConn.getResponseCode() == 200)
			{
				Logger.logInfo("AndroidHttpConnection", "succeed server give:\n" + httpConn.getResponseMessage());
			}
			else
			{

				Logger.logInfo("AndroidHttpConnection", "getUploadContent error code " + String.valueOf(httpConn.getResponseCode()));
				result = null;
			}
		}
		catch (UnknownHostException e)
		{
			result = null;
			Logger.logErrorMessage("AndroidHttpConnection", "getUploadContent------------ UnknownHostException");

			// DNS failed: retry once through a proxy on the stored server IP
			if(retryWithProxy && url != null)
			{
				url = httpConn.getURL();
				String host = url.getHost();
				Logger.logInfo("AndroidHttpConnection", "host------------" + host);

				Proxy serverIpProxy = getProxy(context, host);

				result = uploadContent(context, request, isGzip, serverIpProxy, false);
			}
		}
		catch (Exception e)
		{
			result = null;

			Logger.logErrorMessage("AndroidHttpConnection", "error when getUploadContent: " + e.getCause() + "----" + e.getMessage());
		}
		return result;
	}


	private static Proxy getProxy(Context context, String host)
	{
		Proxy proxy = null;
		ServerIpBean serverBean = PreferencesManager.getInstance(context).getServerIpBean("http://" + host);

		if (serverBean != null)
		{
			String ip = serverBean.getIp();

			String ips[] = ip.split("\\.");
			byte[] ipByte = new byte[ips.length];

			int index = 0;
			for (String s : ips)
			{
				ipByte[index] = (byte) Integer.parseInt(s, 10);
				index++;
			}

			String ipString = new String(ipByte);
			Logger.logInfo("AndroidHttpConnection", "getProxy dns exception -------- " + ipString);
			try
			{
				// getByAddress accepts only 4 or 16 bytes; any other count lands in the catch, and
				// the method returns null.
				InetAddress address = InetAddress.getByAddress(ipByte);
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(address, 80));
			}
			catch (UnknownHostException e)
			{
				Logger.logInfo("AndroidHttpConnection", "getProxy dns exception -------- UnknownHostException");
				e.printStackTrace();
			}
		}
		return proxy;
	}
}
