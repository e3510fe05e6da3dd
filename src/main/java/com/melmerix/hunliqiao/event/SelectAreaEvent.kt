/*
 * Event pairing a string tag with a selected area entry, which may be null.
 */
package com.melmerix.hunliqiao.event

import com.melmerix.hunliqiao.model.AreaBean

data class SelectAreaEvent(val tag: String, val bean: AreaBean.DataBean?)
