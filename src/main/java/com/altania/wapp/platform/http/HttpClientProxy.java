/*
 * Builds Apache HttpClient requests for the app's server calls, either executing them at once on a
 * fresh DefaultHttpClient or returning the unexecuted HttpGet, HttpPost or HttpPut for the caller
 * to run, for example on a client from httpClientBuilder. Bodies are form-encoded pairs, a JSON
 * object built from flat and nested maps, or a multipart form whose info part carries that JSON
 * beside an optional file. Every request first passes through configHeader or configHeaderForLog,
 * which attach Accept, source and three Cookie headers; the second omits Content-Type so form and
 * multipart entities supply their own.
 */
package com.altania.wapp.platform.http;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class HttpClientProxy {
	private static final String TAG = "HttpClientProxy";
	/**
	 * Within this class only httpClientBuilder applies these; both are in milliseconds, 30 000 ms
	 * of socket silence and 20 000 ms to connect.
	 */
	public static final int SOCKET_TIMEOUT = 30 * 1000;
	public static final int CONNECTION_TIMEOUT = 20 * 1000;
	public static final String CLIENT_SOURCE = "source";
	public static final String CLIENT_NAME = "APP";

	public static final String HEADER_CONTENT_TYPE = "Content-Type";
	public static final String HEADER_ACCEPT = "Accept";

	public static final String COOKIE = "Cookie";
	public static final String LOGIN_TYPE = "loginType";
	public static final String EQUAL_MARK = "=";

	public static final String LANGUAGE_CODE = "language_code";

	/**
	 * Fixed boundary used only inside AUTH_CONTENT_TYPE2; the MultipartEntity bodies built here
	 * generate their own boundary.
	 */
	private static final String BOUNDARY = "----TD-TechFormDataBoundary";
	public static final String AUTH_CONTENT_TYPE2 = "multipart/form-data;boundary=" + BOUNDARY;

	public static final String ENCODING = "UTF-8";
	public static final String AUTH_CONTENT_TYPE = "application/json";
	public final static String AUTH_ACCEPT = "application/json";

	/**
	 * common get request
	 * @param urlForGet
	 * @return HttpResponse
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static HttpResponse getHttpResponseByGetMethod(String urlForGet)
			throws ClientProtocolException, IOException {
		// A new client per call with default parameters, so none of the timeouts from
		// httpClientBuilder apply; the caller receives the live response and handles its entity.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(urlForGet);
		configHeader(get);
		return httpClient.execute(get);
	}

	/**
	 * common put request
	 * @param urlForPut
	 * @param pairs
	 * @return HttpResponse
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static HttpResponse getHttpResponseByPutMethod(String urlForPut,
                                                          Map<String, String> pairs) throws ClientProtocolException,
			IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPut put = new HttpPut(urlForPut);
		// configHeaderForLog leaves Content-Type unset so HttpClient takes it from the form
		// entity, application/x-www-form-urlencoded, instead of configHeader forcing
		// application/json onto a form body.
		configHeaderForLog(put);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String name;
		String value;
		// pairs must not be null, since the loop dereferences it; for example {a=1, b=x y} becomes
		// the body a=1&b=x+y, in the map's iteration order.
		for (Map.Entry<String, String> entry : pairs.entrySet()) {
			name = entry.getKey();
			value = entry.getValue();
			params.add(new BasicNameValuePair(name, value));
		}
		put.setEntity(new UrlEncodedFormEntity(params, ENCODING));
		return httpClient.execute(put);
	}

	/**
	 * common put request without parameter
	 * @param urlForPut
	 * @return HttpResponse
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static HttpResponse getHttpResponseByPutMethod(String urlForPut)
			throws ClientProtocolException, IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPut put = new HttpPut(urlForPut);
		// No entity is set, so the JSON Content-Type header goes out on an empty PUT.
		configHeader(put);
		return httpClient.execute(put);
	}

	/**
	 * common post request
	 * @param urlForPost
	 * @param pairs
	 * @return HttpResponse
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws IllegalStateException
	 */
	public static HttpResponse getHttpResponseByPostMethod(String urlForPost,
                                                           Map<String, String> pairs)
			throws ClientProtocolException, IOException, IllegalStateException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(urlForPost);
		// Same body handling as the form PUT above: pairs must not be null and its values are
		// form-encoded as UTF-8.
		configHeaderForLog(post);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String name;
		String value;
		for (Map.Entry<String, String> entry : pairs.entrySet()) {
			name = entry.getKey();
			value = entry.getValue();
			params.add(new BasicNameValuePair(name, value));
		}
		post.setEntity(new UrlEncodedFormEntity(params, ENCODING));
		return httpClient.execute(post);
	}

	/**
	 * common post request without parameter
	 * @param urlForPost
	 * @return HttpResponse
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws IllegalStateException
	 */
	public static HttpResponse getHttpResponseByPostMethod(String urlForPost)
			throws ClientProtocolException, IOException, IllegalStateException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(urlForPost);
		configHeader(post);
		return httpClient.execute(post);
	}

	/**
	 * Get a common post obj
	 * @param urlForPost
	 * @return HttpPost
	 * @throws UnsupportedEncodingException
	 */
	public static HttpPost getHttpPost(String urlForPost) throws UnsupportedEncodingException {
		// Returned unexecuted: the caller sets any entity and runs it, and the body goes out
		// labelled application/json because configHeader already set that header.
		HttpPost post = new HttpPost(urlForPost);
		configHeader(post);
		return post;
	}

	/**
	 * Get Json format post obj
	 * @param urlForPost
	 * @param pairs
	 * @return HttpPost
	 * @throws UnsupportedEncodingException
	 */
	public static HttpPost getJsonHttpPost(String urlForPost,
			Map<String, String> pairs) throws UnsupportedEncodingException, JSONException {
		HttpPost post = new HttpPost(urlForPost);
		configHeader(post);
		String params = null;
		// With null pairs no entity is attached and the log shows Paramters:null; an empty map
		// gives the body {}.
		if (null != pairs) {
			// JSONStringer writes keys in the map's iteration order, e.g. {user=a, pwd=b} from a
			// LinkedHashMap gives {"user":"a","pwd":"b"}.
			JSONStringer jsons = new JSONStringer().object();
			String name;
			String value;
			for (Map.Entry<String, String> entry : pairs.entrySet()) {
				name = entry.getKey();
				value = entry.getValue();
				jsons.key(name).value(value);
			}
			jsons.endObject();
			params = jsons.toString();
			// StringEntity carries a text/plain type, but HttpClient adds the entity's
			// Content-Type only when the request has none, so the server sees application/json
			// from configHeader.
			post.setEntity(new StringEntity(params, "UTF-8"));
		}
		// The whole JSON body, values included, goes to the debug log.
		Log.d(TAG, "requestUrl:" + urlForPost + ",Paramters:" + params);
		return post;
	}

	/**
	 * Get nested Json format post obj
	 * @param urlForPost
	 * @param params
	 * @param nestedParams  juson:[{},{}]
	 * @return HttpPost
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public static HttpPost getJsonHttpPost(String urlForPost,
					Map<String, String> params,
					Map<String, List<Map<String, String>>> nestedParams)
			throws UnsupportedEncodingException, JSONException {
		HttpPost post = new HttpPost(urlForPost);
		configHeader(post);
		String name;
		String value;
		// format parameters
		JSONObject jsonSafe = new JSONObject();
		JSONArray jsonArray;
		if (null != params) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				name = entry.getKey();
				value = entry.getValue();
				jsonSafe.put(name, value);
			}
		}
		//format nested parameters
		//e.g.:line = { "line1":[{"key11":"value11"},{"key12":"value12"}]}
		if (null != nestedParams) {
			// Each nested key maps to an array with one object per list entry, e.g. line1 ->
			// [{key11=value11}, {key12=value12}] gives
			// "line1":[{"key11":"value11"},{"key12":"value12"}]; a nested key equal to a flat key
			// replaces the flat value, since put overwrites.
			for(Map.Entry<String, List<Map<String, String>>> entry : nestedParams.entrySet()) {
				jsonArray = new JSONArray();
				name = entry.getKey();
				List<Map<String, String>> listParams = entry.getValue();
				for(Map<String,String> mapInList : listParams) {
					JSONObject subSafe = new JSONObject();
					for(Map.Entry<String, String> subEntry :mapInList.entrySet()) {
						name = subEntry.getKey();
						value = subEntry.getValue();
						subSafe.put(name, value);
					}
					jsonArray.put(subSafe);
				}
				jsonSafe.put(entry.getKey(), jsonArray);
			}
		}
		String formatSafe = jsonSafe.toString();
		// Unlike the flat overload, a body is always set here, {} when both maps are null.
		post.setEntity(new StringEntity(formatSafe,"UTF-8"));
		Log.d(TAG, "requestUrl:" + urlForPost + ",Paramters:" + formatSafe);
		return post;
	}
	/**
	 * @param urlForPost
	 * @param params
	 * @param nestedParams jason: {"":{}, "":{}}
	 * @return HttpPost
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public static HttpPost getJsonHttpPost2(String urlForPost,
				Map<String, String> params,
				Map<String, Map<String, String>> nestedParams)
			throws UnsupportedEncodingException, JSONException {
		// Same merge as the list-based overload, except each nested key maps to a single object,
		// e.g. user -> {id=1} gives "user":{"id":"1"}; a nested key also overwrites an equal flat
		// key.
		HttpPost post = new HttpPost(urlForPost);
		configHeader(post);
		String name;
		String value;
		// format parameters
		JSONObject jsonSafe = new JSONObject();
		if (null != params) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				name = entry.getKey();
				value = entry.getValue();
				jsonSafe.put(name, value);
			}
		}
		//format nested parameters with map
		if (null != nestedParams) {
			for(Map.Entry<String, Map<String, String>> entry : nestedParams.entrySet()) {
				name = entry.getKey();
				Map<String, String> listParams = entry.getValue();
				JSONObject subJsonSafe = new JSONObject();
				for(Map.Entry<String, String> subEntry : listParams.entrySet()) {
					name = subEntry.getKey();
					value = subEntry.getValue();
					subJsonSafe.put(name, value);
				}
				jsonSafe.put(entry.getKey(), subJsonSafe);
			}
		}
		String formatSafe = jsonSafe.toString();
		post.setEntity(new StringEntity(formatSafe,"UTF-8"));
		Log.d(TAG, "requestUrl:" + urlForPost + ",Paramters:" + formatSafe);
		return post;
	}

	public static HttpPost getJsonHttpPost(String urlForPost,
			Map<String, String> params, File file) throws UnsupportedEncodingException, JSONException {
		HttpPost post = new HttpPost(urlForPost);
		configHeaderForLog(post);
		// Multipart upload whose info part holds the pairs as a JSON string and whose file part
		// holds the file; the header set omits Content-Type so the entity's multipart/form-data
		// type with its boundary is sent.
		MultipartEntity mp = new MultipartEntity();
		String formatParameter = null;
		// The whole entity depends on params: with null params no body is set and the file is not
		// sent, while non-null params with a null file send only the info part.
		if (null != params) {
			JSONStringer jsons = new JSONStringer().object();
			String name;
			String value;
			for (Map.Entry<String, String> entry : params.entrySet()) {
				name = entry.getKey();
				value = entry.getValue();
				jsons.key(name).value(value);
			}
			jsons.endObject();
			formatParameter = jsons.toString();
			mp.addPart("info", new StringBody(formatParameter, Charset.forName("UTF-8")));
			if (null != file) {
				// FileBody sends the file's name and, by default, application/octet-stream as the
				// part type.
				mp.addPart("file", new FileBody(file));
			}
			post.setEntity(mp);
		}
		Log.i(TAG, "requestUrl:" + urlForPost + ",Paramters:" + formatParameter);
		return post;
	}

	/**
	 * Get nested Json format post obj with File
	 * @param urlForPost
	 * @param params
	 * @param nestedParams  juson:[{},{}]
	 * @return HttpPost
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	public static HttpPost getJsonHttpPost(String urlForPost,
				Map<String, Map<String, String>> params,
				Map<String, List<Map<String, String>>> nestedParams,
				File file)
				throws UnsupportedEncodingException, JSONException {
		// Builds one JSON object for the info part: each params key maps to an object of its pairs
		// and each nestedParams key to an array of objects, a nested key overwriting an equal
		// params key. Unlike the three-argument overload, the info part and entity are always set,
		// with {} when both maps are null, and the file part is added on its own whenever file is
		// non-null.
		HttpPost post = new HttpPost(urlForPost);
		configHeaderForLog(post);
		MultipartEntity multipart = new MultipartEntity();
		String name;
		String value;
		// format parameters
		JSONArray array = new JSONArray();
		JSONObject jsonSafe= new JSONObject();
		if (null != params) {
			for (Map.Entry<String, Map<String, String>> entry : params.entrySet()) {
				name = entry.getKey();
				Map<String, String> subParams = entry.getValue();
				JSONObject object = new JSONObject();
				for (Map.Entry<String, String> subEntry : subParams.entrySet()) {
					name = subEntry.getKey();
					value = subEntry.getValue();
					object.put(name, value);
				}
				array.put(object);
				jsonSafe.put(entry.getKey(), object);
			}
		}

		//format nested parameters
		//e.g.:line = { "line1":[{"key11":"value11"},{"key12":"value12"}]}
		if (null != nestedParams) {
			for(Map.Entry<String, List<Map<String, String>>> entry : nestedParams.entrySet()) {
				JSONArray jsonArray = new JSONArray();
				name = entry.getKey();
				List<Map<String, String>> listParams = entry.getValue();
				for(Map<String,String> mapInList : listParams) {
					JSONObject subSafe = new JSONObject();
					for(Map.Entry<String, String> subEntry : mapInList.entrySet()) {
						name = subEntry.getKey();
						value = subEntry.getValue();
						subSafe.put(name, value);
					}
					jsonArray.put(subSafe);
				}
				jsonSafe.put(entry.getKey(), jsonArray);
			}
		}
		String formatSafe = jsonSafe.toString();
		multipart.addPart("info", new StringBody(formatSafe,Charset.forName("UTF-8")));
		if (file != null) {
			multipart.addPart("file", new FileBody(file));
		}
		post.setEntity(multipart);
		// The file is logged through its toString, which is its path.
		Log.d(TAG, "requestUrl:" + urlForPost + ",Paramters:" + formatSafe + " File:" + file);
		return post;
	}
	/**
	 * Get a common getObj
	 * @param urlForGet
	 * @param pairs
	 * @return HttpGet
	 * @throws UnsupportedEncodingException
	 */
	public static HttpGet getHttpGet(String urlForGet,
			Map<String, String> pairs) throws UnsupportedEncodingException {
		String formatParams = "";

		if (null != pairs) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String name;
			String value;
			for (Map.Entry<String, String> entry : pairs.entrySet()) {
				name = entry.getKey();
				value = entry.getValue();
				params.add(new BasicNameValuePair(name, value));
			}
			// Form-encodes the pairs as UTF-8 and joins them with '&', e.g. {a=1, b=x y} gives
			// a=1&b=x+y.
			formatParams = URLEncodedUtils.format(params, ENCODING);
		}
		// The encoded pairs are appended after '&', so a base ending in ?id=7 plus the pairs above
		// gives ?id=7&a=1&b=x+y.
		HttpGet get = new HttpGet(urlForGet + "&" + formatParams);
		configHeader(get);
		Log.d(TAG, "requestUrl:" + get.getURI());
		return get;
	}

	/**
	 * get a common httpPut Object
	 * @param urlForPut
	 * @return HttpPut
	 */
	public static HttpPut getHttpPut(String urlForPut) {
		HttpPut put = new HttpPut(urlForPut);
		configHeader(put);
		return put;
	}

	/**
	 * get a common HttpGet Object
	 * @param urlForget
	 * @return HttpGet
	 */
	public static HttpGet getHttpGet(String urlForget) {
		HttpGet get = new HttpGet(urlForget);
		configHeader(get);
		return get;
	}

	/**
	 * Get Json format put obj
	 * @param urlForPut
	 * @param pairs
	 * @return HttpPut
	 * @throws UnsupportedEncodingException
	 */
	public static HttpPut getJsonHttpPut(String urlForPut, Map<String, String> pairs) throws UnsupportedEncodingException, JSONException {
		// JSON PUT counterpart of the flat getJsonHttpPost: null pairs leave the PUT without a
		// body, otherwise the pairs become one JSON object labelled application/json.
		HttpPut put = new HttpPut(urlForPut);
		configHeader(put);
		String params = null;
		if (null != pairs) {
			JSONStringer jsons = new JSONStringer().object();
			String name;
			String value;
			for (Map.Entry<String, String> entry : pairs.entrySet()) {
				name = entry.getKey();
				value = entry.getValue();
				jsons.key(name).value(value);
			}
			jsons.endObject();
			params = jsons.toString();
			put.setEntity(new StringEntity(params, "UTF-8"));
		}
		Log.d(TAG, "requestUrl:" + urlForPut + ",Paramters:" + params);
		return put;
	}

	/**
	 * Like the three-argument getJsonHttpPost, but a businessId pair is also sent as its own text
	 * part ahead of info, e.g. {businessId=42, name=n} yields the parts businessId=42, then
	 * info={"businessId":"42","name":"n"}, then the optional file.
	 */
	public static HttpPost getJsonHttpPostPic(String urlForPost,
											  Map<String, String> pairs, File file, String enterpriseIdPath)
			throws UnsupportedEncodingException, JSONException {
		HttpPost post = new HttpPost(urlForPost);
		configHeaderForLog(post);
		MultipartEntity mp = new MultipartEntity();
		String params = null;
		if (null != pairs) {
			JSONStringer jsons = new JSONStringer().object();
			String name;
			String value;
			for (Map.Entry<String, String> entry : pairs.entrySet()) {
				name = entry.getKey();
				value = entry.getValue();
				// Checked per entry, so name must not be null; the pair still also goes into the
				// JSON.
				if (name.equals("businessId")) {
					mp.addPart(name, new StringBody(value, Charset.forName("UTF-8")));
				}
				jsons.key(name).value(value);
			}
			jsons.endObject();
			params = jsons.toString();
			mp.addPart("info", new StringBody(params, Charset.forName("UTF-8")));
			if (null != file) {
				mp.addPart("file", new FileBody(file));
			}
			// As in the other file overload, null pairs mean no entity, so the file is not sent.
			post.setEntity(mp);
		}
		Log.i(TAG, "requestUrl:" + urlForPost + ",Paramters:" + params);
		return post;
	}


	//http client time out setting
	public static HttpClient httpClientBuilder() {
		// Sets connect and read timeouts of 20 000 ms and 30 000 ms on the client's params; the
		// requests returned unexecuted here can be run on such a client.
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
				CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(),
				SOCKET_TIMEOUT);
		return httpClient;
	}

	/**
	 * Adds JSON Content-Type and Accept, a source: APP header and three separate Cookie headers
	 * for loginType, token and language_code.
	 */
	private static void configHeader(HttpUriRequest httphttpRequest) {
		if (null != httphttpRequest) {
			httphttpRequest.addHeader(HEADER_CONTENT_TYPE, AUTH_CONTENT_TYPE);
			httphttpRequest.addHeader(HEADER_ACCEPT, AUTH_ACCEPT);

			httphttpRequest.addHeader(CLIENT_SOURCE, CLIENT_NAME);

			// AuthMgr and language values are read when the request is built, not when it runs, so
			// a request kept across a login change carries the old token.
			httphttpRequest.addHeader(COOKIE, LOGIN_TYPE + "=" + AuthMgr.getInstance().getLoginType());
			httphttpRequest.addHeader(COOKIE, "token" + EQUAL_MARK + AuthMgr.getInstance().getSSOToken());
			httphttpRequest.addHeader(COOKIE, LANGUAGE_CODE + EQUAL_MARK +
					Utils.getConfigLanguge(WApplication.getContext()));

		}
	}

	/**
	 * init http header without content-type
	 * @param httphttpRequest
	 */
	private static void configHeaderForLog(HttpUriRequest httphttpRequest) {
		if (null != httphttpRequest) {
			httphttpRequest.addHeader(HttpClientProxy.HEADER_ACCEPT,
					HttpClientProxy.AUTH_ACCEPT);
			httphttpRequest.addHeader(HttpClientProxy.CLIENT_SOURCE, HttpClientProxy.CLIENT_NAME);
			httphttpRequest.addHeader(HttpClientProxy.COOKIE, HttpClientProxy.LOGIN_TYPE
					+ HttpClientProxy.EQUAL_MARK + AuthMgr.getInstance().getLoginType());
			httphttpRequest.addHeader(HttpClientProxy.COOKIE, "token"
					+ HttpClientProxy.EQUAL_MARK + AuthMgr.getInstance().getSSOToken());
			httphttpRequest.addHeader(HttpClientProxy.COOKIE, HttpClientProxy.LANGUAGE_CODE
					+ HttpClientProxy.EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext()));
		}

	}
}
