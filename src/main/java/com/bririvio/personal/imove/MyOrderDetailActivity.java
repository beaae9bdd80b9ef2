/*
 * Shows one order, passed as the serializable extra "orderBean": movie name, cinema and order
 * codes, showtime, seat list, and a QR code of the order's validcode. findViewById binds the views
 * and reads the order, and initData fills them from the first ticket. setListener makes the QR
 * image open TDCodeImageActivity with the movie name and the bitmap as PNG bytes. initData and
 * setListener use fields that findViewById assigns, so it has to run before them.
 */
package com.bririvio.personal.imove;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.bririvio.personal.R;
import com.bririvio.personal.bean.D2CodeBean;
import com.bririvio.personal.bean.MyOrderBean;
import com.bririvio.personal.AppConfig;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

public class MyOrderDetailActivity extends BaseActivity {

	private ImageView d2CodeIV;// 二维码
	private TextView movieNameTV;// 电影名

	private ImageView back_btn;// 返回按钮
	private Bitmap d2codeBitMap;
	private MyOrderBean orderBean;
	private TextView infoTV;
	private TextView dateTimeTV;
	private TextView seatInfoTV;
	private String movieName;


	/**
	 * 生成二维码
	 */
	private Bitmap encode2DCode(final String content) {
		Bitmap bitmap = null;
		Hashtable<EncodeHintType, ErrorCorrectionLevel> hst = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
		hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		int encodeSize = AppConfig.dipToPx(this, 220);
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(content,
					BarcodeFormat.QR_CODE, encodeSize, encodeSize,
					hst);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Pixels are stored row by row at y * width + x. Light modules keep the
						// array's default 0, which is fully transparent.
						pixels[y * width + x] = 0xff000000;
					}
				}
			}
			bitmap = Bitmap.createBitmap(width, height,
					android.graphics.Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			
			// 删除白边
			int move = AppConfig.dipToPx(this, 15);
			// The crop size comes from the width alone, which is fine because the matrix was
			// requested square.
			int size = bitmap.getWidth() - (move * 2);
			bitmap = Bitmap.createBitmap(bitmap, move, move, size, size);
			
		} catch (WriterException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	public void findViewById() {
		orderBean = (MyOrderBean) getIntent().getSerializableExtra("orderBean");
		findViewById(R.id.layout_merge_head_right_iv).setVisibility(View.GONE);
		((TextView) findViewById(R.id.layout_merge_head_tital_tv))
				.setText(R.string.title_offer_film_seat_details);

		movieNameTV = (TextView) findViewById(R.id.movie_name);

		d2CodeIV = (ImageView) findViewById(R.id.d_2_code);

		infoTV = (TextView) findViewById(R.id.movie_message);

		dateTimeTV = (TextView) findViewById(R.id.date_time);

		seatInfoTV = (TextView) findViewById(R.id.seat_info);

		back_btn = (ImageView) findViewById(R.id.layout_merge_head_left_iv);

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Unlike the adapter, "HH" pads the hour to 24-hour 09:05. The input is still in seconds.
	 */
	private String getDate(long seconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(seconds*1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(cal.getTime());
	}
	
	/**
	 * Five labelled lines: cinema and hall come from the ticket; pickup number, order id and
	 * verification code come from the order.
	 */
	private String getTicketInfo(MyOrderBean.Ticket ticket) {
		StringBuilder sb = new StringBuilder();
		return sb.append("影院信息：").append(ticket.getCinemaname()).append("\n")
		.append("影厅信息：").append(ticket.getHallname()).append("\n")
		.append("取票编号：").append(orderBean.getValidcode()).append("\n")
		.append("订单号：").append(orderBean.getMtxorderid()).append("\n")
		.append("验证码：").append(orderBean.getMtxvalidcode()).toString();
	}
	
	/**
	 * One line per ticket, in the form "row 排, two tabs, col 座". For example, two tickets give "5
	 * 排\t\t7 座\n5 排\t\t8 座", because the last newline is removed.
	 */
	private String getSeatInfo() {
		StringBuilder sb = new StringBuilder();
		for(MyOrderBean.Ticket tic : orderBean.getTicket()) {
			sb.append(tic.getSeatrow()).append(" 排").append("\t\t").append(tic.getSeatcol()).append(" 座")
			.append("\n");
		}
		sb.deleteCharAt(sb.lastIndexOf("\n"));
		return sb.toString();
	}
	
	@Override
	public void initData() {

		// Seats are shown whenever at least one ticket exists, even if the first ticket is null
		// and the other fields stay empty.
		if(orderBean.getTicket() != null && orderBean.getTicket().size() >= 1 ) {
			final MyOrderBean.Ticket ticket = orderBean.getTicket().get(0);
			if(ticket != null) {
				movieName = ticket.getMoviename();
				movieNameTV.setText(movieName);
				// The QR code encodes validcode, the same pickup number shown in the info text.
				d2codeBitMap = encode2DCode(orderBean.getValidcode());
				d2CodeIV.setImageBitmap(d2codeBitMap);
				infoTV.setText(getTicketInfo(ticket));
				dateTimeTV.setText(getDate(ticket.getPlaytime()));
				
			}
			seatInfoTV.setText(getSeatInfo());
		}		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate runs.
		setContentView(R.layout.activity_myorder_detaile);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setListener() {
		d2CodeIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyOrderDetailActivity.this,
						TDCodeImageActivity.class);
				D2CodeBean d2CodeBean = new D2CodeBean();
				d2CodeBean.setName(movieName);
				intent.putExtra("image", d2CodeBean);
				// The bitmap travels in the intent as PNG bytes; PNG is lossless, so the quality
				// value of 100 has no effect.
				intent.putExtra("BITMAP", bitmap2Bytes(d2codeBitMap));
				startActivity(intent);
			}

			private byte[] bitmap2Bytes(Bitmap bm) {  
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
		        return baos.toByteArray();  
		    } 
		});

	}

}
