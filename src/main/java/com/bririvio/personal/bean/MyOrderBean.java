/*
 * Models one order and its tickets as serializable beans. MyOrderBean holds the order's ids,
 * amounts, statuses, timestamps and payment fields, and its inner Ticket class holds per-seat
 * details such as hall, seat and price. Every member is a plain getter or setter with no
 * validation or computed value. Any relation between amount, totalamount and discount, or between
 * total and the ticket list, has to be kept by the code that fills the object.
 */
package com.bririvio.personal.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderBean implements Serializable {

	/**
	 * 我的订单实体类
	 */
	private static final long serialVersionUID = -4067130237109724228L;
	private int integrallogid;
	private String memberid;
	private String did;
	private String orderid;
	private String mtxorderid;
	private String title;
	private int total;
	/**
	 * amount, totalamount and discount are doubles, so decimal values such as 0.1 are held only
	 * approximately, and sums of them can show stray digits unless they are formatted before
	 * display.
	 */
	private double amount;
	private String mtxvalidcode;
	private String createip;
	/**
	 * createtime, updatetime and dateplaytime are longs and expire is an int; the bean stores
	 * whatever unit the source supplies and converts none of them.
	 */
	private long createtime;
	private String validcode;
	private String updateip;
	private long updatetime;
	private long dateplaytime;
	private int expire;
	private double totalamount;
	private double discount;
	private int status;
	private int mtxstatus;
	private int isrefund;
	private String featureno;
	private String movie_cover;
	/**
	 * The same list reference is stored and returned, with no copy. Java serialization writes each
	 * Ticket in it, and each Ticket also carries a link to its enclosing order.
	 */
	private List<Ticket> ticket;
	private String mobile;
	private int alipaystatus;
	private String alipayorderid;
	private String bak;
	private int integral;
	private String showtimeid;

	//以下字段是用来判断是否该显示删除按钮的
	private int showDeleTag;

	/**
	 * The explicit false matches the default for a boolean field. The flag is reached only through
	 * setShowDeleBT and isShowDeleBT, so JavaBeans introspection sees it as the property
	 * showDeleBT.
	 */
	private boolean isShowDeleBT = false;

	public String getAlipayorderid() {
		return alipayorderid;
	}

	public int getAlipaystatus() {
		return alipaystatus;
	}

	public double getAmount() {
		return amount;
	}

	public String getBak() {
		return bak;
	}

	public String getCreateip() {
		return createip;
	}

	public long getCreatetime() {
		return createtime;
	}

	public long getDateplaytime() {
		return dateplaytime;
	}

	public String getDid() {
		return did;
	}

	public double getDiscount() {
		return discount;
	}

	public int getExpire() {
		return expire;
	}

	public String getFeatureno() {
		return featureno;
	}

	public int getIntegral() {
		return integral;
	}

	public int getIntegrallogid() {
		return integrallogid;
	}

	public int getIsrefund() {
		return isrefund;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMovie_cover() {
		return movie_cover;
	}

	public String getMtxorderid() {
		return mtxorderid;
	}

	public int getMtxstatus() {
		return mtxstatus;
	}

	public String getMtxvalidcode() {
		return mtxvalidcode;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getShowtimeid() {
		return showtimeid;
	}

	public int getShowDeleTag() {
		return showDeleTag;
	}

	public int getStatus() {
		return status;
	}

	public List<Ticket> getTicket() {
		return ticket;
	}

	public String getTitle() {
		return title;
	}

	public int getTotal() {
		return total;
	}

	public double getTotalamount() {
		return totalamount;
	}

	public String getUpdateip() {
		return updateip;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public String getValidcode() {
		return validcode;
	}

	public boolean isShowDeleBT() {
		return isShowDeleBT;
	}
	public void setAlipayorderid(String alipayorderid) {
		this.alipayorderid = alipayorderid;
	}
	public void setAlipaystatus(int alipaystatus) {
		this.alipaystatus = alipaystatus;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setBak(String bak) {
		this.bak = bak;
	}
	public void setCreateip(String createip) {
		this.createip = createip;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public void setDateplaytime(long dateplaytime) {
		this.dateplaytime = dateplaytime;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public void setExpire(int expire) {
		this.expire = expire;
	}
	public void setFeatureno(String featureno) {
		this.featureno = featureno;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public void setIntegrallogid(int integrallogid) {
		this.integrallogid = integrallogid;
	}
	public void setIsrefund(int isrefund) {
		this.isrefund = isrefund;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setMovie_cover(String movie_cover) {
		this.movie_cover = movie_cover;
	}
	public void setMtxorderid(String mtxorderid) {
		this.mtxorderid = mtxorderid;
	}
	public void setMtxstatus(int mtxstatus) {
		this.mtxstatus = mtxstatus;
	}
	public void setMtxvalidcode(String mtxvalidcode) {
		this.mtxvalidcode = mtxvalidcode;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setShowDeleBT(boolean isShowDeleBT) {
		this.isShowDeleBT = isShowDeleBT;
	}
	public void setShowDeleTag(int showDeleTag) {
		this.showDeleTag = showDeleTag;
	}
	public void setShowtimeid(String showtimeid) {
		this.showtimeid = showtimeid;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTicket(List<Ticket> ticket) {
		this.ticket = ticket;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setTotalamount(double totalamount) {
		this.totalamount = totalamount;
	}
	public void setUpdateip(String updateip) {
		this.updateip = updateip;
	}
	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
	public void setValidcode(String validcode) {
		this.validcode = validcode;
	}


	/**
	 * Ticket is an inner class, not declared static, so an instance can only be created through an
	 * existing MyOrderBean and keeps a hidden reference to it. Java serialization of a Ticket
	 * therefore also writes that enclosing order, which is itself serializable.
	 */
	public class Ticket implements Serializable {

		private static final long serialVersionUID = -7382595639694933803L;
		private String  seatno;
		private String hallname;
		/**
		 * price and the seat fields are Strings kept exactly as set, so arithmetic, or sorting by
		 * row or column, needs parsing first; as text, "10" sorts before "9".
		 */
		private String price;
		private String seatpiece;
		private String seatrow;
		private String seatcol;
		private String moviename;
		private String cinemaname;
		/**
		 * playtime is a long, unlike the String seat fields, and is stored as given with no unit
		 * conversion.
		 */
		private long playtime;


		public String getCinemaname() {
			return cinemaname;
		}

		public String getHallname() {
			return hallname;
		}

		public String getMoviename() {
			return moviename;
		}

		public long getPlaytime() {
			return playtime;
		}

		public String getPrice() {
			return price;
		}




		public String getSeatcol() {
			return seatcol;
		}


		public String getSeatno() {
			return seatno;
		}

		public String getSeatpiece() {
			return seatpiece;
		}

		public String getSeatrow() {
			return seatrow;
		}

		public void setCinemaname(String cinemaname) {
			this.cinemaname = cinemaname;
		}


		public void setHallname(String hallname) {
			this.hallname = hallname;
		}


		public void setMoviename(String moviename) {
			this.moviename = moviename;
		}

		public void setPlaytime(long playtime) {
			this.playtime = playtime;
		}
		public void setPrice(String price) {
			this.price = price;
		}

		public void setSeatcol(String seatcol) {
			this.seatcol = seatcol;
		}

		public void setSeatno(String seatno) {
			this.seatno = seatno;
		}

		public void setSeatpiece(String seatpiece) {
			this.seatpiece = seatpiece;
		}

		public void setSeatrow(String seatrow) {
			this.seatrow = seatrow;
		}

		/**
		 * Prints all nine Ticket fields but nothing from the enclosing order.
		 */
		@Override
		public String toString() {
			return "Ticket [seatno=" + seatno + ", hallname=" + hallname
					+ ", price=" + price + ", seatpiece=" + seatpiece
					+ ", seatrow=" + seatrow + ", seatcol=" + seatcol
					+ ", moviename=" + moviename + ", cinemaname="
					+ cinemaname + ", playtime=" + playtime + "]";
		}

	}

}
