/*
 * Two ways to load a URI into a SimpleDraweeView with Fresco: one decodes at most about 200 by 200
 * for thumbnails, the other loads the image at full size; both hand over the view's current
 * controller for reuse.
 */
package com.pelrolio.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 通过Fresco显示图片
 */
public class ShowSimpleDrawUtils {

	public static void showThumb2(Uri uri, SimpleDraweeView draweeView, Context context) {
		// ResizeOptions asks Fresco to downscale during decode, which saves memory for small
		// thumbnails, and setOldController lets the builder reuse the existing controller instead
		// of creating a new one.
		draweeView.setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(200, 200)).build())
				.setOldController(draweeView.getController())
				.build());
	}

	public static void showImageNotProgressBar(Uri uri, SimpleDraweeView draweeView, Context context) {
		draweeView.setController(Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setOldController(draweeView.getController())
				.build());
	}
}
