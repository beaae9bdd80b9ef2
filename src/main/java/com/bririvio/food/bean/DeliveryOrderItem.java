/*
 * Bundles three DeliveryOrder slots with a date text and a flag for showing it; it has no parsing
 * of its own.
 */
package com.bririvio.food.bean;

public class DeliveryOrderItem {

    public boolean showDate;
    public String date;
    public DeliveryOrder leftItem;
    public DeliveryOrder rightItem;
    public DeliveryOrder centerItem;

}
