/*
 * Runs doInBackground on a fresh thread and posts both the progress updates and the result to the
 * main thread through one Handler.
 */
package mobi.zendanix.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务：每个任务在自己的线程中执行doInBackground，进度和结果回到主线程。
 */
public abstract class ThreadedTask {

	/**
	 * Bound to the main looper, so a task can be created and started from any thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected abstract Object doInBackground(Object... params);

	protected void onProgressUpdate(Object... values) {
	}

	protected void onPostExecute(Object result) {
	}

	/**
	 * Each call starts a new thread with no pool or queue, so calling it again on the same task
	 * runs the work again in parallel.
	 */
	public void execute(final Object... params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground(params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}).start();
	}

	/**
	 * Safe to call from the background thread; values reach onProgressUpdate later, on the main
	 * thread, in posting order.
	 */
	protected void publishProgress(final Object... values) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}
}
