/*
 * Downloads one image on a background thread through the client HttpGetData creates, then sets the
 * decoded bitmap on the given view on the UI thread. getImg builds a new task per call, since an
 * AsyncTask instance can run only once.
 */
package com.welrolio.hotelseckill.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 后台下载图片，完成后显示在ImageView上；失败时保留原图
 */
public class GetImageTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageView;

	public GetImageTask(ImageView imageView) {
		this.imageView = imageView;
	}

	public static void getImg(String url, ImageView imageView) {
		new GetImageTask(imageView).execute(url);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			HttpResponse response = HttpGetData.createHttpClient().execute(new HttpGet(params[0]));
			// Any status but 200, a thrown exception or undecodable bytes ends in null, which
			// onPostExecute ignores.
			if (response.getStatusLine().getStatusCode() == 200) {
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
