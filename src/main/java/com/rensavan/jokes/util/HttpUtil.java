/*
 * Builds a multipart POST with a fresh Apache HTTP client on every call, shuts that client down
 * afterwards, and hands back the response text.
 */
package com.rensavan.jokes.util;

import com.rensavan.jokes.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Posts the fields, and the image file when there is one, as multipart; returns the body.
	 */
	public static String postFile(String url, Map<String, String> values, File file)
			throws ClientProtocolException, IOException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		Charset utf8 = Charset.forName("UTF-8");
		for (Map.Entry<String, String> e : values.entrySet()) {
			// Each value is encoded as UTF-8, so non-ASCII text reaches the server intact.
			entity.addPart(e.getKey(), new StringBody(e.getValue(), utf8));
		}
		if (file != null) {
			// The file always goes under the part name "graph" with type image/jpeg, whatever its
			// real content is.
			entity.addPart("graph", new FileBody(file, "image/jpeg"));
		}
		HttpPost post = new HttpPost(HttpHelper.resolveUrl(url));
		post.setEntity(entity);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(post);
			// The status code is not checked, so an error response's body is returned like any
			// other.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// Runs even when execute or reading throws, which releases the client's connections;
			// the exception still reaches the caller.
			client.getConnectionManager().shutdown();
		}
	}
}
