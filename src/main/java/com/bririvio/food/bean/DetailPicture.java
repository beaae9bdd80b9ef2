/*
 * Serializable holder for one picture's id, small, original and no-watermark image addresses,
 * title, caption and type, all null until assigned.
 */
package com.bririvio.food.bean;

import java.io.Serializable;

public class DetailPicture implements Serializable {

    private static final long serialVersionUID = 1L;

    public String photoid = null;// 图片编号

    public String img_small = null;// 小图片

    public String img = null;// 原图

    public String title = null;// 图片标题

    public String script = null;// 评论介绍文字

    public String type3 = null;// 图片类型 （美图）

    public String img_nowater = null;// 去水印图片
}
