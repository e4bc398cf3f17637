/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvenor.gthall.bean;

public class DangNeiJiangChengItem {
}
