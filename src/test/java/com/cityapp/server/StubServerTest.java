package com.cityapp.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririvio.personal.protocol.XXTEA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in server's own checks (plain JUnit): request signing as the app does it, and the
 * paging and sorting of the nearby shop list.
 */
public class StubServerTest {

	private static final String SIGN = "_memberid=%s&_did=d&_dname=Google&_requesttime=1400000000"
			+ "&_language=zh&_version=35&_appversion=1.0.0&_model=robolectric&_devicetoken=null"
			+ "&_from=美食&_network=2&_systemtype=android&_apptype=null&_appid=2";

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		StubServer.reset();
	}

	private static JSONObject post(String m, String a, String body) throws Exception {
		URL url = new URL("http://content.cityapp.example:" + StubServer.API_PORT + "/index.php?m=" + m + "&c=api&a=" + a);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(bytes);
		}
		return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
	}

	private static String secdata(String memberid) throws Exception {
		return "_secdata=" + URLEncoder.encode(XXTEA.encrypt64(String.format(SIGN, memberid)), "UTF-8");
	}

	@Test
	public void secdataRoundTrip() throws Exception {
		Map<String, String> fields = StubServer.decodeSecdata(XXTEA.encrypt64(String.format(SIGN, "1")));
		assertEquals("1", fields.get("_memberid"));
		assertEquals("美食", fields.get("_from"));
		assertEquals("2", fields.get("_appid"));
		// posted unencoded (order/alipay_wap), '+' arrives as a space
		String cipher = XXTEA.encrypt64(String.format(SIGN, "2"));
		assertEquals("2", StubServer.decodeSecdata(cipher.replace('+', ' ')).get("_memberid"));

		assertEquals(1, post("member", "member_stat", secdata("1")).getInt("result"));
		JSONObject anonymous = post("member", "member_stat", secdata("0"));
		assertEquals(0, anonymous.getInt("result"));
		assertEquals("请先登录", anonymous.getString("error_msg"));
	}

	@Test
	public void shopListPagesAndSorts() throws Exception {
		String near = secdata("0") + "&longitude=120.988469&latitude=31.387345&limit=10";
		Set<String> seen = new HashSet<String>();
		long last = -1;
		int start = 0;
		int total;
		do {
			JSONObject data = post("cuisine", "cuisine_shop_list", near + "&sort=0&start=" + start)
					.getJSONObject("data");
			total = data.getInt("total");
			JSONArray list = data.getJSONArray("list");
			assertEquals(list.length(), data.getInt("count"));
			for (int i = 0; i < list.length(); i++) {
				long d = Long.parseLong(list.getJSONObject(i).getString("distance"));
				assertTrue("nearest first", d >= last);
				last = d;
				assertTrue("no shop twice", seen.add(list.getJSONObject(i).getString("shopid")));
			}
			start += data.getInt("count");
		} while (start < total);
		assertEquals(25, seen.size());

		JSONArray byPrice = post("cuisine", "cuisine_shop_list", near + "&sort=1&start=0")
				.getJSONObject("data").getJSONArray("list");
		for (int i = 1; i < byPrice.length(); i++) {
			assertTrue(byPrice.getJSONObject(i - 1).getDouble("price") <= byPrice.getJSONObject(i).getDouble("price"));
		}
		JSONArray byScore = post("cuisine", "cuisine_shop_list", near + "&sort=2&start=0&distance=1000")
				.getJSONObject("data").getJSONArray("list");
		for (int i = 0; i < byScore.length(); i++) {
			assertTrue(Long.parseLong(byScore.getJSONObject(i).getString("distance")) <= 1000);
			if (i > 0) {
				assertTrue(byScore.getJSONObject(i - 1).getDouble("star") >= byScore.getJSONObject(i).getDouble("star"));
			}
		}
	}
}
