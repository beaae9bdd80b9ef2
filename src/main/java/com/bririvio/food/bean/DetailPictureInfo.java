/*
 * Serializable holder for a result string and a list of DetailPicture items, both null by default.
 */
package com.bririvio.food.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailPictureInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String result = null;
    public ArrayList<DetailPicture> data = null;
}
