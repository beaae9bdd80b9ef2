/*
 * Serializable pair of id and title strings with a fixed serialVersionUID.
 */
package com.bririvio.food.bean;

import java.io.Serializable;

public class MenuData implements Serializable {

    private static final long serialVersionUID = 4206012484214863272L;

    public String id;
    public String title;
}
