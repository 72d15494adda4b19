package com.wj;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * The host's part that a phone has and Robolectric lacks: a native library folder, and image
 * decoding without Fresco's native code. Robolectric uses this class in place of AppApplication.
 */
public class TestAppApplication extends AppApplication {

	@Override
	public void onCreate() {
		File lib = new File(getFilesDir(), "lib");
		lib.mkdirs();
		getApplicationInfo().nativeLibraryDir = lib.getPath();
		super.onCreate();
		Fresco.shutDown();
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
	}
}
