/*
 * Declares a class with no fields or methods.
 */
package com.bririvio.food.bean;

public class TakeoutStorgeBean {
}
