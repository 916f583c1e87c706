package com.brivitec.common;

import android.graphics.drawable.Drawable;

/**
 * Callback that receives the image once its download has finished.
 */
public interface IDownImageObj{
	
	/**
	 * 接口回调接收下载后的图像
	 * @param iconDrawable 下载好的图像资源
	 */
	void setImg(Drawable iconDrawable);
}
