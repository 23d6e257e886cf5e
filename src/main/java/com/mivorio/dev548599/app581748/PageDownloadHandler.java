/*
 * Turns a WebView download into a DownloadManager request that saves the file to the public
 * Downloads directory. A subclass supplies onCommonDownloadStart. It runs first, with the same
 * arguments and this handler, before the request is built. The file name comes from
 * URLUtil.guessFileName: a url ending in report.pdf with an empty Content-Disposition is saved as
 * report.pdf.
 */
package com.mivorio.dev548599.app581748;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

public abstract class PageDownloadHandler implements DownloadListener {

	protected Activity activity;

	public PageDownloadHandler(Activity activity) {
		this.activity = activity;
	}

	protected abstract void onCommonDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, PageDownloadHandler handler);

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// The hook runs before the request is built, so it has already run even if the download
		// manager later rejects the request.
		onCommonDownloadStart(url, userAgent, contentDisposition, mimetype, this);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType(mimetype);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				URLUtil.guessFileName(url, contentDisposition, mimetype));
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
