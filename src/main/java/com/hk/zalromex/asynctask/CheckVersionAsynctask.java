/*
 * The class body is empty: it declares no fields, constructors or methods.
 */
package com.hk.zalromex.asynctask;

public class CheckVersionAsynctask {
 
}
