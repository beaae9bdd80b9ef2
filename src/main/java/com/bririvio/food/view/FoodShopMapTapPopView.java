/*
 * A map pop-up that shows a readable address for a tapped point. setData turns the point into a
 * "lat,lng" string, cancels any lookup still running and starts a new AsyncTask. The task's
 * background step calls the Google geocoding web service and picks the city, district, route and
 * street number out of the first result. onPostExecute then writes the joined text into the
 * address view on the UI thread. The close button hides the view and notifies the optional
 * OnRemoveListener.
 */
package com.bririvio.food.view;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.bririvio.food.R;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodShopMapTapPopView extends LinearLayout implements
		View.OnClickListener {
	private Context mContext;
	private TextView address;
	private ImageView cancle;
	private GetAdressAsyncTask mTask;

	public FoodShopMapTapPopView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {

		LayoutInflater.from(mContext).inflate(R.layout.popup, this);
		address = (TextView) findViewById(R.id.PoiName);
		cancle = (ImageView) findViewById(R.id.ImageButtonRight);
		cancle.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButtonRight:
			// INVISIBLE keeps the view's layout space. A lookup still running will set the address
			// text later anyway.
			this.setVisibility(View.INVISIBLE);

			if (removeListener != null)
				removeListener.onRemove();
			break;
		}
	}

	public void setData(GeoPoint geoPoint) {
		// E6 coordinates are micro-degrees, so 39908722 becomes 39.908722. Latitude comes first,
		// as the latlng query parameter expects.
		final String location = ((double) geoPoint.getLatitudeE6()) / 1e6
				+ "," + ((double) geoPoint.getLongitudeE6()) / 1e6;
		// A cancelled AsyncTask does not reach onPostExecute, so an older, slower reply cannot
		// overwrite the newest address.
		if (mTask != null) {
			mTask.cancel(true);
		}

		mTask = new GetAdressAsyncTask();
		mTask.execute(new String[] { location });
	}

	/**
	 * The four name fields start empty and are filled only when a matching address component is
	 * found, so missing parts contribute empty strings to the result.
	 */
	class GetAdressAsyncTask extends AsyncTask<String, Object, String> {
		String jsonStr;

		String cityLong_name1 = "";
		String cityLong_name2 = "";

		String cityLong_name3 = "";
		String cityLong_name4 = "";

		@Override
		protected String doInBackground(String... params) {

			// params[0] is the lat,lng string built in setData; language=zh requests Chinese
			// names.
			String url = "http://maps.google.com/maps/api/geocode/json?latlng="
					+ params[0] + "&&language=zh&&sensor=true";

			HttpGet request = new HttpGet(url);
			HttpResponse response = null;
			DefaultHttpClient client = new DefaultHttpClient();

			try {
				response = client.execute(request);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// A network or protocol failure leaves response null and yields an empty address.
			if (null == response) {
				client.getConnectionManager().shutdown();
				return "";
			}

			// A non-200 status skips parsing and falls through to the join below with all fields
			// still empty, which gives a string of two spaces.
			if (response.getStatusLine().getStatusCode() == 200) {
				try {
					HttpEntity entity = response.getEntity();
					String jsonStr = EntityUtils.toString(entity);

					if (TextUtils.isEmpty(jsonStr)) {
						return "";
					}
					JSONObject jsonObject = new JSONObject(jsonStr);

					JSONArray jsonArray;

					jsonArray = jsonObject.optJSONArray("results");
					if (jsonArray == null) {
						return "";
					}
					JSONArray jsonArray2 = null;

					int length = jsonArray.length();
					// Only the first result's address_components are used; later results are
					// walked but ignored.
					for (int i = 0; i < length; i++) {
						JSONObject object = jsonArray.optJSONObject(i);

						if (i == 0) {
							jsonArray2 = object.optJSONArray("address_components");
						}
					}
					if (jsonArray2 == null) {
						return "";
					}
					length = jsonArray2.length();
					for (int i = 0; i < length; i++) {
						JSONObject object = jsonArray2.optJSONObject(i);
						// types is a JSON array read back as its compact string form, such as
						// ["locality","political"], and matched as an exact string. The same types
						// in another order, or with extra entries, do not match. A missing types
						// or long_name key throws JSONException, which is caught below and keeps
						// the fields already found.
						String types = object.getString("types");

						if (TextUtils.isEmpty(types)) {
							return "";
						}
						if (types.equals("[\"locality\",\"political\"]")) {
							cityLong_name1 = object.getString("long_name");
							if (TextUtils.isEmpty(cityLong_name1)) {
								cityLong_name1 = "";
							}
						}

						if (types
								.equals("[\"sublocality\",\"political\"]")) {
							cityLong_name2 = object.getString("long_name");
							if (TextUtils.isEmpty(cityLong_name2)) {
								cityLong_name2 = "";
							}
						}

						if (types.equals("[\"route\"]")) {
							cityLong_name3 = object.getString("long_name");
							if (TextUtils.isEmpty(cityLong_name3)) {
								cityLong_name3 = "";
							}
						}
						if (types.equals("[\"street_number\"]")) {
							cityLong_name4 = object.getString("long_name");
							if (TextUtils.isEmpty(cityLong_name4)) {
								cityLong_name4 = "";
							}
						}

					}

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
			// Reached after parsing, after a caught exception, and on a non-200 status. On the
			// parsed path the connection manager was already shut down in the finally block.
			client.getConnectionManager().shutdown();

			// Joins the parts as city, space, district, space, then route and street number with
			// no separator. For example, city A, district B, route C and number 5 give "A B C5".
			String adresss = cityLong_name1 + " " + cityLong_name2 + " "
					+ cityLong_name3 + cityLong_name4;

			return adresss;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so the view can be updated here, unlike in doInBackground.
			address.setText(result);

		}
	}

	public interface OnRemoveListener {
		void onRemove();
	}

	/**
	 * Can be set directly or through setRemoveListener. When it is null, closing only hides the
	 * view.
	 */
	public OnRemoveListener removeListener;

	public void setRemoveListener(OnRemoveListener removeListener) {
		this.removeListener = removeListener;
	}
}
