/*
 * Event data holding one flag for the main drawer layout's open state.
 */
package com.melmerix.hunliqiao.event

data class RequestMainDrawerLayoutEvent(val isOpen:Boolean)
