/*
 * Sends HTTP requests over HttpURLConnection and hands the result to a ConnectListener. The
 * sendGet and sendPost entry points each start a new Thread that runs request, so listener
 * callbacks run on that background thread, while upLoadFile does its multipart POST on the calling
 * thread. request adds shared headers taken from Constant, writes any POST body, and maps a 200
 * status to onSuccess and any other status or exception to onError with a numeric code. getRespons
 * and streamToString turn response streams into strings.
 */
package com.ralsanex.szb.push.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ralsanex.szb.Constant;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class HttpUtil {

	private static final String TAG = "HttpUtil";
	/**
	 * Public content-type selectors for sendPost: RAW (1) sends application/json, while FORM (0)
	 * or any value other than 1 sends form-urlencoded.
	 */
	public static final int FORM = 0;
	public static final int RAW = 1;
	/**
	 * Internal method codes, compared only inside request.
	 */
	private static final int GET = 1;
	private static final int POST = 2;
	private static final int CONNECT_TIMEOUT = 15000;// 设置请求超时15秒钟
	private static final int READ_TIMEOUT = 30000;// 设置读取超时30秒钟

	/** 编码请求参数 **/
	private static String encodeParam2Utf8(String param) {
		// Falls back to an empty string if the encoding is rejected, so callers get "" rather than
		// null.
		String encode = "";
		try {
			encode = URLEncoder.encode(param, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.d(TAG, "参数格式化utf-8 异常:" + e.getMessage());
			e.printStackTrace();
		}
		return encode;
	}

	/**
	 * Reads the stream line by line and joins the lines with no separator, because readLine drops
	 * line terminators; a null stream, which getErrorStream can return, yields "". Closing the
	 * reader also closes the stream.
	 */
	private static String getRespons(InputStream inputStream) throws IOException {
		String respons = "";
		if (inputStream != null) {
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			StringBuilder sb = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			bufferedReader.close();
			respons = sb == null ? "" : sb.toString();
		}
		return respons;
	}

	/**
	 * Maps an exception message to user-facing text: null gives a generic network-error text, a
	 * message starting with "failed to connect to" gives a no-connection text, and anything else
	 * gives an empty string.
	 */
	private static String getUserToastMsg(String msg) {
		if (msg == null) {
			return "网络异常";
		}

		if (msg.startsWith("failed to connect to")) {
			return "当前无网络连接";
		}

		return "";

	}

	/**
	 * 发出 get/post 请求,获取response
	 * 
	 * @param method
	 *            POST/GET
	 * @param contentType
	 *            生json数据json 生成key-value形式数据form
	 **/
	private static void request(String path, int method, int contentType, String params, ConnectListener listener) {
		Log.d(TAG, "url-->" + path);
		Log.d(TAG, "params-->" + params);

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(path).openConnection();
			connection.setUseCaches(false);// 设置取消缓存
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			// Headers added to every request; Authorization is sent only when Constant.mAth is
			// non-empty.
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
			connection.setRequestProperty("X-Client-ID", Constant.APPID);
			connection.setRequestProperty("X-WVersion", Constant.getXWersion());
			if (!TextUtils.isEmpty(Constant.mAth)) {
				connection.setRequestProperty("Authorization", Constant.mAth);
			}
			// A null params on POST throws a NullPointerException when its byte length is
			// computed, and the catch below reports it as code 10000.
			if (method == POST) {
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				// contentType 1 (RAW) selects JSON; FORM and any other value fall back to
				// form-urlencoded.
				if (contentType == 1) {
					connection.setRequestProperty("Content-Type", "application/json");
				} else {
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}

				// 内容长度按字节计算
				connection.setRequestProperty("Content-Length", String.valueOf(params.getBytes("UTF-8").length));

				// The body is written and closed before getResponseCode, which sends the request
				// and reads the status line.
				PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
				printWriter.write(params);
				printWriter.flush();
				printWriter.close();

			} else if (method == GET) {
				connection.setRequestMethod("GET");

			}

			// GET sends no body; the request goes out when the status is read here.
			int code = connection.getResponseCode();

			// Only exactly 200 counts as success; other 2xx codes such as 204 go to onError with
			// the error-stream text, which is "" when there is no error stream.
			if (200 == (code)) {
				String response = getRespons(connection.getInputStream());
				listener.onSuccess(response);
				Log.e(TAG, "response-->" + response);
			} else {
				listener.onError(code, getRespons(connection.getErrorStream()));
				Log.e(TAG, "code:" + code);
			}

		} catch (Exception e) {
			// Any exception, including one thrown from inside a listener callback above, is
			// reported as code 10000 with the exception message, which may be null.
			listener.onError(10000, e.getMessage());
			e.printStackTrace();
		} finally {
			if (connection != null) {
				// Disconnect runs on every path, after the listener has already been called.
				connection.disconnect();
			}
		}
	}

	/**
	 * Returns immediately; each call starts a new thread for the request, and the listener is
	 * invoked on that thread.
	 */
	public static void sendGet(final String url, final String params, final ConnectListener connectListener) {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				request(url, GET, FORM, params, connectListener);
			}
		};

		new Thread(runnable).start();

	}

	/**
	 * Same threading as sendGet; contentType is passed through, so pass RAW when params holds a
	 * JSON string.
	 */
	public static void sendPost(final String url, final int contentType, final String params, final ConnectListener connectListener) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				request(url, POST, contentType, params, connectListener);
			}
		};

		new Thread(runnable).start();
	}

	/**
	 * 请求结果回调接口
	 * 
	 */
	public interface ConnectListener {
		public void onSuccess(String response);

		public void onError(int errorCode, String msg);
	}

	/**
	 * Copies the stream in 1024-byte chunks and decodes it with the platform default charset;
	 * closes the input stream on success, and returns null after logging if reading fails.
	 */
	public static String streamToString(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
			byte[] res = out.toByteArray();
			String str = new String(res);
			return str;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}

	/**
	 * 上传文件
	 * 
	 * @param actionUrl
	 *            上传路径
	 * @param uploadFile
	 *            文件路径
	 **/
	public static void upLoadFile(String actionUrl, String token, String uploadFile, ConnectListener connectListener, HashMap<String, String> paramMap) {
		// boundary must match the one declared in the Content-Type header below; each part starts
		// with "--" plus the boundary and CRLF.
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		HttpURLConnection httpURLConnection = null;
		FileInputStream fStream = null;
		DataInputStream dStream = null;
		try {
			File file = new File(uploadFile);
			// 统一资源
			URL url = new URL(actionUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			// 设置是否向httpUrlConnection输出
			httpURLConnection.setDoOutput(true);

			httpURLConnection.setDoInput(true);

			httpURLConnection.setUseCaches(false);
			// 设置连接超时为5秒
			httpURLConnection.setConnectTimeout(5000);
			// 设置读取数据超时为5秒
			httpURLConnection.setReadTimeout(5000);
			// 设定请求的方法为"POST"，默认是GET
			httpURLConnection.setRequestMethod("POST");

			httpURLConnection.setRequestProperty("connection", "Keep-Alive");
			// 设置字符编码连接参数
			httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");

			httpURLConnection.setRequestProperty("Authorization", token);

			// 设置请求内容类型
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			final String fileName = file.getName();

			// First multipart part: a field named op whose value is upload.
			final StringBuilder sb1 = new StringBuilder().append(twoHyphens).append(boundary).append(end).append("Content-Disposition: form-data; name=\"op\"" + end).append(end).append("upload").append(end);
			DataOutputStream request = new DataOutputStream(httpURLConnection.getOutputStream());
			request.writeBytes(sb1.toString());
			StringBuilder sb2 = new StringBuilder();

			// Second part carries the file bytes under the field filecontent, labelled with the
			// file's own name.
			sb2.append(twoHyphens).append(boundary).append(end);
			sb2.append("Content-Disposition: form-data; name=\"filecontent\"; ");
			sb2.append("filename=\"").append(fileName).append("\"").append(end);
			sb2.append("Content-Type: application/octet-stream").append(end).append(end);
			request.writeBytes(sb2.toString());

			// 创建输入流来读取文件的内容
			fStream = new FileInputStream(file);
			// 每次写入1024字节
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// 输入流读取文件到缓冲区
			dStream = new DataInputStream(new FileInputStream(file));
			// 每次读取文件，直到文件尾程序间断读取文件
			while ((length = dStream.read(buffer)) != -1) {
				// 将资料写入DataOutputStream中
				request.write(buffer, 0, length);
			}
			dStream.close();

			// 结束行
			request.writeBytes(end);
			request.flush();
			// 定义最后数据分隔线，即--加上boundary再加上--。
			request.writeBytes(twoHyphens + boundary + twoHyphens + end);
			request.flush();

			// 关闭文件流对象
			fStream.close();

			// Runs synchronously on the caller's thread, unlike sendPost; a 200 passes the body to
			// onSuccess, while any other status logs the error text and reports code 100001.
			if (httpURLConnection.getResponseCode() == 200) {
				connectListener.onSuccess(streamToString(httpURLConnection.getInputStream()));
			} else {
				String msg = getRespons(httpURLConnection.getErrorStream());
				Log.e(TAG, msg);
				Log.e(TAG, "上传失败");
				connectListener.onError(100001, "上传失败");

			}

		} catch (IOException e) {
			// IOExceptions, such as a missing file or a timeout after the 5-second limits, are
			// reported as code 100002.
			connectListener.onError(100002, e.toString());
			Log.e(TAG, e.toString());
		} finally {
			// The streams are closed again here so they are released on the error path too;
			// closing an already closed file stream has no effect.
			closeQuietly(dStream);
			closeQuietly(fStream);
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
	}

	/**
	 * Closes c if it is non-null and logs rather than throws, so cleanup in a finally block cannot
	 * replace the outcome already reported.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Form-encoded variant: params are sent exactly as given, with no URL encoding applied.
	 */
	public static void sendPost(final String url, final String params, final ConnectListener connectListener) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				request(url, POST, FORM, params, connectListener);
			}
		};

		new Thread(runnable).start();

	}

	/**
	 * Fire-and-forget POST: params are URL-encoded before sending, and both response and errors
	 * are dropped by an empty listener.
	 */
	public static void sendPost(final String url, final String params) {
		Log.d(TAG, "url-->" + url);
		Log.d(TAG, "params-->" + params);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Keys and values are encoded while the = and & separators are kept, so "a=1&b=中"
				// is sent as "a=1&b=%E4%B8%AD".
				String enCodeParam = encodeParam2Utf8(params).replace("%3D", "=").replace("%26", "&");
				request(url, POST, FORM, enCodeParam, new ConnectListener() {
					@Override
					public void onSuccess(String response) {

					}

					@Override
					public void onError(int errorCode, String msg) {

					}
				});
			}
		};

		new Thread(runnable).start();
	}
}
