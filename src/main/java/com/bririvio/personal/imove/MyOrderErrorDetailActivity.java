/*
 * Shows the details of a failed movie order that arrives as a serialized MyOrderBean under
 * "orderBean" in the launching intent: the movie name, the cinema, hall and showtime of the first
 * ticket, one row/seat line per ticket, and a QR code built from the order's valid code.
 * findViewById reads the bean and binds the views, and initData fills them, so findViewById must
 * run first. onClickD2Code opens the dialer with a fixed phone number.
 */
package com.bririvio.personal.imove;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.bririvio.personal.bean.MyOrderBean;
import com.bririvio.personal.AppConfig;
import com.bririvio.personal.util.PublicUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * <p>
 * Description: 我的-电影订单-失败
 * </p>
 */
public class MyOrderErrorDetailActivity extends BaseActivity {

    /** 订单Bean */
    private MyOrderBean orderBean;
    /** 返回按钮 */
    private ImageView back_btn;
    /** 失败提示 */
    private ImageView error_img;
    /** 电影名称 */
    private String movieName;
    /** 座位信息 */
    private TextView seatInfoTV;
    /** 显示影院、影厅和放映时间 */
    private TextView infoTV;
    /** 二维码 */
    private ImageView d2CodeTV;
    /** 电影名称 */
    private TextView movieNameTV;
    /** 二维码Bitmap对象 */
    private Bitmap d2codeBitMap;
    /** 上下文对象 */
    private Context mContext;

    /**
     * <p>
     * Description:生成二维码
     * </p>
     */
    private Bitmap encode2DCode(String str) {
        // Only the error-correction hint is set, at level H, the highest ZXing offers, so the code
        // still scans when part of it is damaged.
        Hashtable<EncodeHintType, ErrorCorrectionLevel> hints = new Hashtable<EncodeHintType, ErrorCorrectionLevel>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);// 高纠错级别
        // 二维码的大小(像素)
        int widthAndHeight = AppConfig.dipToPx(MyOrderErrorDetailActivity.this,
                220);

        Bitmap bitmap = null;
        try {
            // The requested size is 220dp converted to pixels for both sides, so the matrix comes
            // back square.
            BitMatrix matrix = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,
                    hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();

            // The array starts all zero, which in ARGB_8888 is fully transparent; only set modules
            // become opaque black. The index is row-major: at width 660, (x=3, y=2) maps to
            // 2*660+3 = 1323.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // 裁掉四周的留白
            int px = AppConfig.dipToPx(MyOrderErrorDetailActivity.this, 15);
            // The crop trims 15dp from every edge and uses the width for both sides, which relies
            // on the square matrix. For example, at density 3, 220dp = 660px and 15dp = 45px, so
            // the cropped side is 660-90 = 570.
            int heightBitmap = bitmap.getWidth() - 2 * px;
            bitmap = Bitmap.createBitmap(bitmap, px, px, heightBitmap, heightBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * <p>
     * Description:将秒级时间戳转为yyyy-MM-dd HH:mm格式
     * </p>
     */
    private String getDate(long time) {
        Calendar cale = Calendar.getInstance();
        // The timestamp is in seconds; multiplying by the long 1000L keeps the product in long
        // range, e.g. 1500000000 becomes 1500000000000 ms. The result is formatted in the device's
        // default time zone.
        cale.setTimeInMillis(time * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(cale.getTime());
    }

    /**
     * <p>
     * Description:获取座位信息
     * </p>
     */
    private String getSeatInfo() {
        StringBuilder info = new StringBuilder();

        // Each ticket adds one line such as "5 排\t\t8 座\n", so two tickets give two lines.
        for (MyOrderBean.Ticket ticket : orderBean.getTicket()) {
            info.append(ticket.getSeatrow() + " 排");
            info.append("\t\t");
            info.append(ticket.getSeatcol() + " 座");
            info.append("\n");
        }
        // This drops only the trailing newline. The list must not be empty, because lastIndexOf
        // would then return -1; initData checks that size >= 1 before calling.
        int lastIndex = info.lastIndexOf("\n");
        info.deleteCharAt(lastIndex);
        return info.toString();
    }

    /**
     * <p>
     * Description:获取票信息
     * </p>
     */
    private String getTicketInfo(MyOrderBean.Ticket ticket) {
        // The result has three lines: cinema, hall, and the showtime from getDate.
        StringBuilder info = new StringBuilder();
        info.append("影院信息：" + ticket.getCinemaname());
        info.append("\n");
        info.append("影厅信息：" + ticket.getHallname());
        info.append("\n");
        info.append("放映时间：" + getDate(ticket.getPlaytime()));
        return info.toString();
    }

    @Override
    public void findViewById() {

        // MyOrderFourUI puts the clicked order under this key; every later step reads orderBean.
        orderBean = (MyOrderBean) getIntent().getSerializableExtra("orderBean");

        // The shared header is reused: its right icon is hidden and its title is set for this
        // screen.
        findViewById(R.id.layout_merge_head_right_iv).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.layout_merge_head_tital_tv))
                .setText("订单详情");

        movieNameTV = (TextView) findViewById(R.id.movie_name);
        error_img = (ImageView) findViewById(R.id.error_img);
        d2CodeTV = (ImageView) findViewById(R.id.d_2_code);
        infoTV = (TextView) findViewById(R.id.movie_message);
        seatInfoTV = (TextView) findViewById(R.id.seat_info);
        back_btn = (ImageView) findViewById(R.id.layout_merge_head_left_iv);
        // The header's left icon only closes this screen.
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyOrderErrorDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = MyOrderErrorDetailActivity.this;
        // The layout is set before super.onCreate, so the views already exist when super.onCreate
        // runs.
        setContentView(R.layout.activity_myorder_error_detaile);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {

        error_img.setImageBitmap(PublicUtil.readBitMap(mContext,
                R.drawable.buy_ticket_fail));

        // The first ticket supplies the movie name and the cinema text, while the seat text covers
        // every ticket in the list.
        if (orderBean.getTicket() != null && orderBean.getTicket().size() >= 1) {

            MyOrderBean.Ticket ticket = orderBean.getTicket().get(0);
            if (ticket != null) {
                movieName = ticket.getMoviename();
                movieNameTV.setText(movieName);
                // The QR content is the order-level valid code, not a per-ticket value.
                d2codeBitMap = encode2DCode(orderBean.getValidcode());
                d2CodeTV.setImageBitmap(d2codeBitMap);
                infoTV.setText(getTicketInfo(ticket));
            }
            seatInfoTV.setText(getSeatInfo());

        }
    }

    public void onClickD2Code(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still place
        // the call.
        Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri
                .parse("tel:" + "0512-55501234"));
        startActivity(callPhoneIntent);
    }
}
